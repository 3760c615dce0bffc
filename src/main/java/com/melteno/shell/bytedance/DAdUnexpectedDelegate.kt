/*
 * Forwards activity resume to fixAdHide of the interstitial delegate, then the rewarded delegate.
 */
package com.melteno.shell.bytedance

import android.app.Activity

import kotlin.jvm.JvmStatic

/**
 * 处理不按正常流程回调广告事件的情况
 */
object DAdUnexpectedDelegate {
    @JvmStatic
    fun onActivityResume(activity: Activity) {
        DAdInterstitialDelegate.fixAdHide()
        DAdRewardedDelegate.fixAdHide()
    }
}
