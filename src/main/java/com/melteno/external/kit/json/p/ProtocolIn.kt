/*
 * Enumerates method names, each with a methodName string identical to the constant's own name.
 * Looking up an entry by enum name or by methodName therefore finds the same constant. Renaming
 * one side without the other breaks that equality.
 */
package com.melteno.external.kit.json.p

enum class ProtocolIn(val methodName: String) {

    getCoreVersion("getCoreVersion"),
    setBridgeVersion("setBridgeVersion"),

    showAdBanner("showAdBanner"),
    hideAdBanner("hideAdBanner"),
    requestAdBannerSize("requestAdBannerSize"),

    showAdInterstitial("showAdInterstitial"),
    hasAdInterstitial("hasAdInterstitial"),

    showAdRewarded("showAdRewarded"),
    hasAdRewarded("hasAdRewarded"),

    //支付购买
    trackBuyAd("trackBuyAd"),
    //  游戏事件
    trackStatistics("trackStatistics"),

    // 属性
    userAttributes("userAttributes"),
    globalAttributes("globalAttributes"),
    onUserLevelChanged("onUserLevelChanged"),
    onGameStart("onGameStart"),
    onGameEnd("onGameEnd"),
    onGameAbort("onGameAbort"),

    // 跳转
    openStore("openStore"),
    openPrivacy("openPrivacy"),
    openUserPolicy("openUserPolicy"),
    openFeedback("openFeedback"),
    //振动
    vibrate("vibrate"),
    testMode("testMode"),
    onGameReady("onGameReady"),
    trackAdScene("trackAdScene"),
}
