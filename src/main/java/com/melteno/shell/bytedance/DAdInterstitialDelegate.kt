/*
 * Connects the interstitial-ad provider interface to the game handler and turns the handler's
 * static show, hide and error callbacks back into listener events keyed by scene id. Scene ids go
 * out as tokens via sceneToToken and come back via tokenToScene, with the last shown scene as the
 * fallback. pendingToHide records a shown ad that has not yet reported hiding, so fixAdHide can
 * emit that missing hide event.
 */
package com.melteno.shell.bytedance

import com.cocos2d.melteno.template.PubShareService
import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.p.DInterstitialAdProvider
import com.melteno.external.core.u.ListenerHelper

object DAdInterstitialDelegate : DapDelegate(), DInterstitialAdProvider {

    private var lastSceneId = ""
    private var adListener: ListenerHelper<DAdListener>? = null

    override fun bindListener(listenerHelper: ListenerHelper<DAdListener>) {
        log.i("bindListener")
        adListener = listenerHelper
    }

    override fun hasAd(): Boolean {
        // A missing service instance or handler counts as no ad ready rather than an error.
        val gameInterstitialAdReady = PubShareService.getInstance()?.gameHandler?.isGameInterstitialAdReady("")?:false
        log.i("hasAd: $gameInterstitialAdReady")
        return gameInterstitialAdReady
    }

    override fun showAd(sceneId: String) {
        log.i("showAd: $sceneId")
        // Kept as the fallback passed to tokenToScene in every callback, so events still map to a
        // scene when the token does not resolve.
        lastSceneId = sceneId
        onUI {
            PubShareService.getInstance()?.gameHandler?.showGameInterstitialAd(sceneToToken(sceneId),"")
        }
    }

    @JvmStatic
    fun onAdShow(token: String?) {
        // Set on show and cleared by hide or error, so it stays true only while a shown ad lacks
        // its hide callback.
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

    private var pendingToHide = false

    @JvmStatic
    fun fixAdHide() {
        if (pendingToHide) {
            pendingToHide = false
            // The null token falls back to lastSceneId; onAdHided clears the flag again, so
            // repeated calls produce at most one hide event.
            onAdHided(null)
        }
    }

}
