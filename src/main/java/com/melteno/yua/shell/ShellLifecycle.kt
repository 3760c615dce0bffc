/*
 * Callback interface that lets shell modules hook into app creation, the activity lifecycle,
 * activity results, permission results, back presses, IP lookup results, ad initialisation and
 * in-app purchases. Every method has an empty default body, so implementers override only the
 * hooks they need.
 */
package com.melteno.yua.shell

import android.app.Activity
import android.app.Application
import android.content.Intent

interface ShellLifecycle {

    fun onAppCreate(app: Application) {

    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun onActivityCreate(activity: Activity) {

    }

    fun onActivityStart(activity: Activity) {

    }

    fun onActivityResume(activity: Activity) {

    }

    fun onActivityPause(activity: Activity) {

    }

    fun onActivityStop(activity: Activity) {

    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    fun onActivityDestroy(activity: Activity) {

    }

    fun onIP(ip: String, country: String, status: Boolean) {

    }

    fun onActivityBackPressed(activity: Activity): Boolean {
        // The default result is false, so implementers that do not override it leave the back
        // press to the caller.
        return false
    }

    /**
     * 在广告模块初始化之前调用
     */
    fun beforeAdInit(activity: Activity){}

    /**
     * 在广告模块初始化完成后调用
     */
    fun onAdInit(activity: Activity){}

    fun onIapPurchaseFinished(sku: String){}
}
