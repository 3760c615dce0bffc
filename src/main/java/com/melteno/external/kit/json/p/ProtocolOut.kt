/*
 * Enumerates method names whose methodName strings repeat each constant's own name. Any new entry
 * must keep both spellings identical.
 */
package com.melteno.external.kit.json.p

enum class ProtocolOut(val methodName: String) {
    onAdBannerSizeChanged("onAdBannerSizeChanged"),

    onAdInterstitialShow("onAdInterstitialShow"),
    onAdInterstitialHide("onAdInterstitialHide"),
    onAdInterstitialError("onAdInterstitialError"),

    onAdRewardedShow("onAdRewardedShow"),
    onAdRewardedHide("onAdRewardedHide"),
    onAdRewardedError("onAdRewardedError"),
    onAdRewardedComplete("onAdRewardedComplete"),

    getBridgeVersion("getBridgeVersion")
}
