// Replacement for Bytedance's ad-conversion SDK: records that it was joined to AppLog, under the tag "BDConvert".
package com.bytedance.ads.convert

import android.content.Context
import android.util.Log
import com.bytedance.applog.IAppLogInstance

class BDConvert private constructor() {
    var appLog: IAppLogInstance? = null
        private set

    fun init(context: Context, appLog: IAppLogInstance) {
        this.appLog = appLog
        Log.i("BDConvert", "init with $appLog")
    }

    companion object {
        private val instance = BDConvert()
        @JvmStatic fun getInstance() = instance
    }
}
