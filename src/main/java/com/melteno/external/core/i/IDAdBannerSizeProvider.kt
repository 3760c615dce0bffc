/*
 * Lets DAdBannerSizeListener instances be added and removed for banner size notifications.
 */
package com.melteno.external.core.i

import com.melteno.external.core.listener.DAdBannerSizeListener

interface IDAdBannerSizeProvider {
    fun addBannerSizeListener(listener: DAdBannerSizeListener)
    fun removeBannerSizeListener(listener: DAdBannerSizeListener)
}
