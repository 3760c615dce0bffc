/*
 * Singleton that turns interstitial show, hide and error events into dispatcher callbacks. Each
 * callback carries a success-marked AdInfoPayload with the scene id.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.core.listener.DAdListener
import com.melteno.external.kit.json.MainExternalDispatcher
import com.melteno.external.kit.json.p.ProtocolOut

object InterstitialListenerImpl : DAdListener {

    override fun onAdShown(sceneId: String?) {
        AdInfoPayload().apply {
            // A null scene id is sent as an empty string.
            this.sceneId = sceneId ?: ""
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdInterstitialShow, this)
        }
    }

    override fun onAdHided(sceneId: String?) {
        AdInfoPayload().apply {
            this.sceneId = sceneId ?: ""
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdInterstitialHide, this)
        }
    }

    override fun onAdError(sceneId: String?) {
        AdInfoPayload().apply {
            this.sceneId = sceneId ?: ""
            // Errors are marked success too, so the error shows only in the action name.
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdInterstitialError, this)
        }
    }
}
