/*
 * Adapts the banner-ad provider interface to the game handler obtained from PubShareService, with
 * showAd and hideAd posting a showBanner call on the UI thread that differs only in its second
 * flag. The banner size is stored here and pushed to the bound listener whenever it changes or is
 * requested. Size arrives as a fractional weight through updateBannerSize; log and onUI are
 * inherited from DapDelegate.
 */
package com.melteno.shell.bytedance

import com.degoo.diguogameshow.AppConfig
import com.cocos2d.melteno.template.PubShareService
import com.melteno.external.core.listener.DAdBannerSizeListener
import com.melteno.external.core.p.DBannerAdProvider
import com.melteno.external.core.u.ListenerHelper

object DAdBannerDelegate : DapDelegate(), DBannerAdProvider {

    private var sceneId = ""
    private var bannerSize = 0
    private var bannerSizeListener: ListenerHelper<DAdBannerSizeListener>? = null

    override fun bindListener(listenerHelper: ListenerHelper<DAdBannerSizeListener>) {
        log.i("bindListener")
        bannerSizeListener = listenerHelper
    }

    override fun hideAd() {
        log.i("hideAd")
        onUI {
            PubShareService.getInstance()?.gameHandler?.showBanner(AppConfig.getHBannerShowTime(), false,false,0,null,null)
        }
    }

    override fun requestAdBannerSize() {
        log.i("requestAdBannerSize")
        // Replays the stored size, so a listener bound after the last update still receives it;
        // before any update the value sent is 0.
        setBannerSize(bannerSize)
    }

    private fun setBannerSize(size: Int) {
        log.i("setBannerSize: $size")
        bannerSize = size
        // With no listener bound, the size is still stored for a later request.
        bannerSizeListener?.invoke { it.onAdBannerSizeChanged(size) }
    }

    @JvmStatic
    fun updateBannerSize(weight: Float) {
        log.i("updateBannerSize: $weight")
        // The weight is scaled by 1000 and truncated, so 0.0825 becomes 82.
        setBannerSize((weight * 1000).toInt())
    }

    override fun showAd(sceneId: String) {
        log.i("showAd: $sceneId")
        this.sceneId = sceneId
        onUI {
            PubShareService.getInstance()?.gameHandler?.showBanner(AppConfig.getHBannerShowTime(), true,false,0,null,null)
        }
    }

}
