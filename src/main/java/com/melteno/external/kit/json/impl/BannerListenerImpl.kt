/*
 * Singleton that forwards each banner size change to the dispatcher callback as a success payload.
 */
package com.melteno.external.kit.json.impl

import com.melteno.external.core.listener.DAdBannerSizeListener
import com.melteno.external.kit.json.MainExternalDispatcher
import com.melteno.external.kit.json.p.ProtocolOut

object BannerListenerImpl : DAdBannerSizeListener {

    /**
     * Last reported size; stays 0 until the first change.
     */
    private var currentSize: Int = 0

    override fun onAdBannerSizeChanged(size: Int) {
        currentSize = size
        postSize(currentSize)
    }

    /**
     * success() runs before the callback, so the payload is already marked when it is sent.
     */
    private fun postSize(size: Int) {
        BannerSizePayload().apply {
            this.size = size
            success()
            MainExternalDispatcher.callback(ProtocolOut.onAdBannerSizeChanged, this)
        }
    }
}
