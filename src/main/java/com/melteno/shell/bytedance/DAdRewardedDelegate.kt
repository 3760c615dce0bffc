/*
 * Bridges rewarded video ads between the game handler from PubShareService and the listeners bound
 * by the caller. Callers bind listener helpers, query hasAd and call showAd, which records the
 * scene and hands the handler a token from sceneToToken before showing. The static on* callbacks
 * map the token back to a scene with tokenToScene and lastSceneId, then forward the event.
 * pendingToHide is set on show and cleared on hide or error, so fixAdHide can send a single hidden
 * event when the close callback never came.
 */
package com.melteno.shell.bytedance

import com.cocos2d.melteno.template.PubShareService
import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.listener.DAdRewardedListener
import com.melteno.external.core.p.DRewardedAdProvider
import com.melteno.external.core.u.ListenerHelper

import kotlin.jvm.JvmStatic

object DAdRewardedDelegate : DapDelegate(), DRewardedAdProvider {
    private var adListener: ListenerHelper<DAdListener>? = null
    private var rewardedListener: ListenerHelper<DAdRewardedListener>? = null

    /**
     * Scene of the most recent showAd call; every callback passes it to tokenToScene with the
     * token, and fixAdHide reaches onAdHided with a null token.
     */
    private var lastSceneId = ""

    override fun bindListener(listenerHelper: ListenerHelper<DAdListener>) {
        log.i("bindListener")
        adListener = listenerHelper
    }

    override fun bindRewardedListener(listener: ListenerHelper<DAdRewardedListener>) {
        log.i("bindRewardedListener")
        rewardedListener = listener
    }

    override fun hasAd(): Boolean {
        // Reports false when the service instance or its game handler is null.
        val ret = PubShareService.getInstance()?.gameHandler?.isRewardVideoReady ?: false
        log.i("hasAd: $ret")
        return ret
    }

    override fun showAd(sceneId: String) {
        log.i("showAd: $sceneId")
        lastSceneId = sceneId
        onUI {
            // When the service or handler is null nothing is shown, so no show callback arrives
            // and pendingToHide stays false.
            PubShareService.getInstance()?.gameHandler?.let {
                it.setRewardVideoToken(sceneToToken(sceneId))
                it.showRewardVideo()
            }
        }
    }

    /**
     * True from onAdShow until the first onAdHided or onAdError; fixAdHide reads it so a hidden
     * event is sent at most once per show.
     */
    private var pendingToHide = false

    @JvmStatic
    fun onAdShow(token: String?) {
        pendingToHide = true
        val sceneId = tokenToScene(token, lastSceneId)
        log.i("onAdShow: token = $token, sceneId = $sceneId")
        adListener?.invoke { it.onAdShown(sceneId) }
    }

    @JvmStatic
    fun onAdHided(token: String?) {
        pendingToHide = false
        val sceneId = tokenToScene(token, lastSceneId)
        log.i("onAdHided: token = $token, sceneId = $sceneId")
        adListener?.invoke { it.onAdHided(sceneId) }
    }

    @JvmStatic
    fun onAdError(token: String?) {
        pendingToHide = false
        val sceneId = tokenToScene(token, lastSceneId)
        log.i("onAdError: token = $token, sceneId = $sceneId")
        adListener?.invoke { it.onAdError(sceneId) }
    }

    @JvmStatic
    fun onAdRewarded(token: String?) {
        val sceneId = tokenToScene(token, lastSceneId)
        log.i("onAdRewarded: token = $token, sceneId = $sceneId")
        // Leaves pendingToHide untouched, so a reward alone does not stand in for the hidden
        // event.
        rewardedListener?.invoke { it.onAdRewarded(sceneId) }
    }

    @JvmStatic
    fun fixAdHide() {
        // 有些情况，广告主动关闭，不调用onAdHided接口。所以在onActivityResume函数中补充发送
        // 细节：因为onActivityResume也可能在广告未曾展示的情况下调用
        if (pendingToHide) {
            pendingToHide = false
            onAdHided(null)
        }
    }
}
