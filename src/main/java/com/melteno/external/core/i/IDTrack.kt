/*
 * Takes global and user attributes as JSON strings and tracks statistics, ad purchases and ad
 * scene fill results with string payloads.
 */
package com.melteno.external.core.i

interface IDTrack {
    fun globalAttributes(json:String)
    fun userAttributes(json:String)
    fun trackStatistics(name:String,data:String)
    fun trackBuyAd(name:String,data:String)
    fun trackAdScene(sceneId:String,adType:String,isFill:Boolean,data:String)
}
