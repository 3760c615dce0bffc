// Replacement for Adjust's OAID plugin (the Adjust SDK itself is the served package): records that the OAID is to
// be read, under the tag "AdjustOaid". The device's OAID services (MSA, HMS) are not on this host, so none is read.
package com.adjust.sdk.oaid

import android.content.Context
import android.util.Log

object AdjustOaid {
    var oaidToBeRead = false
        private set

    @JvmStatic fun readOaid(context: Context) {
        oaidToBeRead = true
        Log.i("AdjustOaid", "readOaid")
    }
}
