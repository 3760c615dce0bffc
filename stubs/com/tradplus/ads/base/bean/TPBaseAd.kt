// Stand-in for TradPlus's loaded native ad (see com/tradplus/ads/open/TradPlusSdk.kt).
package com.tradplus.ads.base.bean

class TPBaseAd
