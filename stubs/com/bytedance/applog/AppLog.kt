// Replacement for Bytedance's AppLog (Rangers) SDK: logs each event it is given, with its parameters, under the tag
// "AppLog"; nothing is uploaded. An OAID observer hears only of an OAID that the device reports (none here).
package com.bytedance.applog

import android.content.Context
import android.util.Log
import org.json.JSONObject

interface IAppLogInstance

fun interface IOaidObserver {
    fun onOaidLoaded(oaid: Oaid)

    class Oaid(@JvmField val id: String?)
}

interface ILogger {
    fun log(msg: String, t: Throwable?)
}

class InitConfig(val appId: String, val channel: String?) {
    var uriConfig = 0
    var imeiEnable = true
    var macEnable = true
    var autoTrackEnabled = false
    var logEnable = false
    var enablePlay = false
    var abEnable = false
    var autoStart = true
    var logger: ILogger? = null
}

object AppLog : IAppLogInstance {
    private const val TAG = "AppLog"
    private var config: InitConfig? = null
    private var encryptAndCompress = true
    private var oaidObserver: IOaidObserver? = null

    @JvmStatic fun getInstance(): IAppLogInstance = this

    @JvmStatic fun setEncryptAndCompress(on: Boolean) {
        encryptAndCompress = on
    }

    @JvmStatic fun init(context: Context, config: InitConfig) {
        this.config = config
        Log.i(TAG, "init appId=${config.appId} channel=${config.channel}")
        config.logger?.log("init ${config.appId}", null)
    }

    @JvmStatic fun getSdkVersion() = "replacement"

    @JvmStatic fun setOaidObserver(observer: IOaidObserver?) {
        oaidObserver = observer
    }

    @JvmStatic fun onEventV3(event: String) = onEventV3(event, null)

    @JvmStatic fun onEventV3(event: String, params: JSONObject?) {
        Log.i(TAG, "${config?.appId} $event ${params ?: "{}"}")
    }
}
