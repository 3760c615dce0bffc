// Stand-in for the TapTap login SDK (see com/tapsdk/antiaddictionui/AntiAddictionUIKit.kt): keeps the client id.
package com.taptap.sdk

import android.app.Activity

object TapLoginHelper {
    var clientId: String? = null
        private set

    @JvmStatic fun init(activity: Activity, clientId: String?) {
        this.clientId = clientId
    }
}
