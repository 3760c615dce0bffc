/*
 * Routes app and activity lifecycle events to ShellLifecycle hooks and answers feature-test
 * queries through Implement hooks. Both lists hold classes discovered by ClassFinder, and the
 * lifecycle list also holds hooks registered at runtime. Discovery runs once, lazily, inside
 * initImpl on the first query or event, and it loads both lists in the same pass. Events go
 * through invokeLifecycle, which isolates each hook's exceptions, while the two boolean queries
 * stop at the first hook that answers true.
 */
package com.melteno.yua.shell

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.lollipop.finder.ClassFinder
import com.lollipop.finder.ClassVolunteer

object ShellConfig : BasicConfig() {

    /**
     * Set once both discovery passes have run, whether or not they threw, so a failed discovery is
     * not retried.
     */
    private var isInit = false

    /**
     * Filled only by discovery; Implement has no registration method.
     */
    private val implementList = ArrayList<Implement>()

    private val lifecycleList = ArrayList<ShellLifecycle>()

    /**
     * A discovered implementation needs an accessible no-argument constructor, because
     * saveVolunteer creates it through getDeclaredConstructor().newInstance().
     */
    interface Implement {

        fun isTestOn(key: String): Boolean

    }

    @JvmStatic
    fun registerShellLifecycle(listener: ShellLifecycle) {
        lifecycleList.add(listener)
    }

    @JvmStatic
    fun unregisterShellLifecycle(listener: ShellLifecycle) {
        lifecycleList.remove(listener)
    }

    private fun findImplementClass(): ClassVolunteer<Implement>
        = ClassFinder.find(Implement::class.java)

    private fun findLifecycleClass(): ClassVolunteer<ShellLifecycle>
        = ClassFinder.find(ShellLifecycle::class.java)


    private fun initImpl() {
        if (isInit) {
            return
        }

        try {
            saveVolunteer(findImplementClass(), implementList)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        // A separate try block keeps a failure in finding Implement classes from blocking
        // lifecycle discovery.
        try {
            saveVolunteer(findLifecycleClass(), lifecycleList)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        isInit = true
    }

    private fun findImplement(): List<Implement> {
        initImpl()
        return implementList
    }

    private fun findLifecycle(): List<ShellLifecycle> {
        initImpl()
        return lifecycleList
    }

    /**
     * 实现的部分
     */

    @JvmStatic
    fun isTestOn(key: String): Boolean {
        // Returns true as soon as any implementation returns true for the key, and false when
        // there are none. Unlike event dispatch, an exception here is not caught and reaches the
        // caller.
        findImplement().forEach {
            if (it.isTestOn(key)) {
                return true
            }
        }
        return false
    }

    /**
     * App事件部分
     */

    @JvmStatic
    fun onAppCreate(app: Application) {
        invokeLifecycle { it.onAppCreate(app) }
    }

    @JvmStatic
    fun onIP(ip: String?, country: String?, status: Boolean?) {
        // Null arguments become an empty string or false before they reach the hooks; for example,
        // onIP(null, "US", null) delivers ("", "US", false).
        invokeLifecycle { it.onIP(ip ?: "", country ?: "", status ?: false) }
    }

    /**
     * Activity 生命周期事件
     */

    @JvmStatic
    fun onActivityCreate(activity: Activity) {
        invokeLifecycle { it.onActivityCreate(activity) }
    }

    @JvmStatic
    fun onActivityStart(activity: Activity) {
        invokeLifecycle { it.onActivityStart(activity) }
    }

    @JvmStatic
    fun onActivityResume(activity: Activity) {
        invokeLifecycle { it.onActivityResume(activity) }
    }

    @JvmStatic
    fun onActivityPause(activity: Activity) {
        invokeLifecycle { it.onActivityPause(activity) }
    }

    @JvmStatic
    fun onActivityStop(activity: Activity) {
        invokeLifecycle { it.onActivityStop(activity) }
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        invokeLifecycle { it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults) }
    }

    @JvmStatic
    fun onActivityDestroy(activity: Activity) {
        invokeLifecycle { it.onActivityDestroy(activity) }
    }

    @JvmStatic
    fun onAdInit(activity: Activity) {
        invokeLifecycle { it.onAdInit(activity) }
    }

    @JvmStatic
    fun beforeAdInit(activity: Activity) {
        invokeLifecycle { it.beforeAdInit(activity) }
    }

    @JvmStatic
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        invokeLifecycle { it.onActivityResult(activity, requestCode, resultCode, data) }
    }

    @JvmStatic
    fun onActivityBackPressed(activity: Activity): Boolean {
        // The first hook that returns true consumes the back press, and later hooks are not asked.
        // A hook that throws counts as not handling it.
        findLifecycle().forEach {
            try {
                if (it.onActivityBackPressed(activity)) {
                    return true
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        return false
    }

    private fun invokeLifecycle(callback:(ShellLifecycle) -> Unit) {
        findLifecycle().forEach {
            try {
                callback(it)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

}
