/*
 * Runs the compliance steps needed before a game may launch: privacy consent, real-name status and
 * runtime permissions. onCreate checks the stored state and either completes at once or posts a
 * chain that shows the privacy dialog and then requests permissions. The host activity must
 * forward its permission results to onRequestPermissionsResult, because the request started by the
 * chain finishes there. Every path that finishes calls onComplete, which sets the static
 * isComplete flag and then calls the callback with the Source.
 */
package com.melteno.shell.bytedance

import android.Manifest
import android.app.Activity
import android.os.Process
import com.degoo.diguogameshow.AppConfig
import com.melteno.sdk.GameLoadStep
import com.melteno.sdk.PrivacyDialog
import com.melteno.sdk.RealNameUtils
import com.ixnotia.android.unity.GameApplicationDelegate
import com.zenbevio.melteno.Permissions
import com.zenbevio.melteno.UserPrefs
import kotlin.system.exitProcess

/**
 * 业务合规所需要的必要操作
 *
 */
class SplashHelper(private val activity: Activity, private val onCompleteCallback: (Source) -> Unit) {
    /**
     * Tells the callback whether it finished directly at launch or after the privacy and
     * permission flow.
     */
    enum class Source {
        PrivacyAgreed,
        Launch
    }

    /**
     * post returns a non-null Boolean, so the block runs at once only when the window or decor
     * view is null; otherwise it runs on a later pass of the view's message queue.
     */
    private val optPostRun = fun(block: () -> Unit) {
        (activity.window?.decorView)?.post(block) ?: block()
    }

    /**
     * 权限列表
     */
    private val permissionList by lazy { PERMISSIONS_LIST.toMutableList() }

    fun onCreate() {
        checkPermissions()
    }

    /**
     * 请求权限回调
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the privacy request code is handled, and it completes with PrivacyAgreed whatever
        // the grantResults hold.
        when (requestCode) {
            REQUEST_PRIVACY_AGREE_CODE -> onComplete(Source.PrivacyAgreed)
        }
    }

    /**
     * Replaces the list's contents in place, so it must be called before onCreate to affect the
     * check. The lazy copy keeps the shared PERMISSIONS_LIST unchanged.
     */
    fun setPermissionList(permissions: List<String>) {
        permissionList.clear()
        permissionList.addAll(permissions)
    }

    private fun checkPermissions() {
        val isConsent = RealNameUtils.isConsent()
        // Launches directly when consent is given and either real-name has not succeeded or
        // permissions pass. For example, if consent is given, real-name has succeeded and
        // permissions are still pending, the dialog chain runs instead.
        if (isConsent) {
            if (!RealNameUtils.isRealNameSuccess() || PermissionsStep.permissionPass(
                    activity, permissionList
                )
            ) {
                onComplete(Source.Launch)
            } else {
                showPrivacyDialog()
            }
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        // The privacy step ends at once if consent already exists, then the permission step runs,
        // then the chain completes with PrivacyAgreed.
        optPostRun {
            PrivacyAgreedStep()
                .next(PermissionsStep(permissionList))
                .onComplete { onComplete(Source.PrivacyAgreed) }
                .start(activity)
        }
    }

    private class PermissionsStep(permissions: List<String>) :
        GameLoadStep.RequestPermission(permissions) {
        override fun doStep(activity: Activity, onEnd: () -> Unit) {
            // Ends without asking when permissionPass holds; otherwise it requests the permissions
            // and sets the flag, so later launches skip the request.
            if (permissionPass(activity, permissionList)) {
                onEnd()
            } else {
                super.doStep(activity, onEnd)
                UserPrefs.setBoolForKey("AlreadyRequestPermissions", true)
            }
        }

        companion object {
            fun permissionOn(activity: Activity): Boolean {
                // The game function setting permissions_on defaults to false, so permissions are
                // only checked when it is enabled.
                return AppConfig.getGameFunctionSetting(activity, "permissions_on", false)
            }

            fun permissionPass(activity: Activity, permissions: List<String>): Boolean {
                // The checks run in order: an earlier request, then the switch being off, then the
                // actual grants.
                return if (UserPrefs.getBoolForKey("AlreadyRequestPermissions", false)) {
                    true
                } else if (!permissionOn(activity)) {
                    true
                } else {
                    Permissions.hasPermissionAll(activity, permissions)
                }
            }
        }
    }

    /**
     * 同意隐私协议
     */
    private class PrivacyAgreedStep : GameLoadStep() {
        override fun doStep(activity: Activity, onEnd: () -> Unit) {
            // Skips the dialog when consent was recorded on an earlier run.
            if (RealNameUtils.isConsent()) {
                onEnd()
            } else {
                showPrivacyDialog(activity, onEnd)
            }
        }

        private fun showPrivacyDialog(activity: Activity, onEnd: () -> Unit) {
            PrivacyDialog.showByDefault(activity, object : PrivacyDialog.Listener {
                override fun onAgree() {
                    // Consent is recorded and the SDK is initialized for the application before
                    // the chain continues.
                    RealNameUtils.onPrivacyAgreed()
                    GameApplicationDelegate.getInstance().initSdk(activity.application)
                    onEnd()
                }

                override fun onDisagree() {
                    // Refusing ends the activity and the whole process, so no later step runs.
                    activity.finish()
                    Process.killProcess(Process.myPid())
                    exitProcess(1)
                }

            })
        }
    }

    companion object {
        /**
         * Equals Permissions.REQUEST_CODE, which is the only code onRequestPermissionsResult acts
         * on.
         */
        private const val REQUEST_PRIVACY_AGREE_CODE = Permissions.REQUEST_CODE

        val PERMISSIONS_LIST = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * Visible to Java as a static member. Only onComplete sets it, and nothing here resets it
         * to false.
         */
        @JvmStatic
        var isComplete = false
            private set
    }

    private fun onComplete(source: Source) {
        isComplete = true
        onCompleteCallback(source)
    }
}
