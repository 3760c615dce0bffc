/*
 * Public banner control whose commands go to a provider set later by bind, while it owns the size
 * listener list. Before bind, commands do nothing.
 */
package com.melteno.external.core.wrapper

import com.melteno.external.core.ad.DBannerAdControl
import com.melteno.external.core.listener.DAdBannerSizeListener
import com.melteno.external.core.p.DBannerAdProvider
import com.melteno.external.core.u.ListenerHelper

class DBannerAdControlWrapper : DBannerAdControl {
    private var bannerControlImpl: DBannerAdProvider? = null

    /**
     * Created with the wrapper, so listeners added before bind are already in it when bind hands
     * it to the provider.
     */
    private val bannerSizeListenerHelper = ListenerHelper<DAdBannerSizeListener>()

    fun bind(impl: DBannerAdProvider) {
        this.bannerControlImpl = impl
        // Binding again replaces the provider and passes the same helper, so listeners carry over.
        impl.bindListener(bannerSizeListenerHelper)
    }

    override fun addBannerSizeListener(listener: DAdBannerSizeListener) {
        bannerSizeListenerHelper.add(listener)
    }

    override fun removeBannerSizeListener(listener: DAdBannerSizeListener) {
        bannerSizeListenerHelper.remove(listener)
    }

    override fun requestAdBannerSize() {
        bannerControlImpl?.requestAdBannerSize()
    }

    override fun hideAd() {
        bannerControlImpl?.hideAd()
    }

    override fun showAd(sceneId: String) {
        bannerControlImpl?.showAd(sceneId)
    }
}
