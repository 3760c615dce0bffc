/*
 * Singleton that reports rewarded ad show, hide, error and reward events through the dispatcher
 * callback. Each event uses its own action name and sends a success-marked payload with the scene
 * id.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.core.listener.DAdListener
import com.melteno.external.core.listener.DAdRewardedListener
import com.melteno.external.kit.json.MainExternalDispatcher
import com.melteno.external.kit.json.p.ProtocolOut

object RewardedListenerImpl : DAdRewardedListener, DAdListener {

    override fun onAdShown(sceneId: String?) {
        AdInfoPayload().apply {
            // A null scene id becomes an empty string, as in every handler here.
            this.sceneId = sceneId ?: ""
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdRewardedShow, this)
        }
    }

    override fun onAdHided(sceneId: String?) {
        AdInfoPayload().apply {
            this.sceneId = sceneId ?: ""
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdRewardedHide, this)
        }
    }

    override fun onAdError(sceneId: String?) {
        AdInfoPayload().apply {
            this.sceneId = sceneId ?: ""
            // Marked success even for errors; only the action name tells this case apart.
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdRewardedError, this)
        }
    }

    /**
     * Reward completion is separate from onAdHided; each sends its own callback.
     */
    override fun onAdRewarded(sceneId: String?) {
        AdInfoPayload().apply {
            this.sceneId = sceneId ?: ""
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdRewardedComplete, this)
        }
    }
}
