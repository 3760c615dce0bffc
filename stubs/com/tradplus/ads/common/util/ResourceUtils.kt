// Stand-in for TradPlus's resource lookup (see com/tradplus/ads/open/TradPlusSdk.kt): ids by name from the app's resources.
package com.tradplus.ads.common.util

import android.content.Context

object ResourceUtils {
    @JvmStatic fun getViewIdByName(context: Context, name: String) =
        context.resources.getIdentifier(name, "id", context.packageName)

    @JvmStatic fun getLayoutIdByName(context: Context, name: String) =
        context.resources.getIdentifier(name, "layout", context.packageName)
}
