// Replacement for the Reyun SolarEngine SDK: logs what it is given under the tag "SolarEngine"; nothing is uploaded,
// so no attribution arrives. The distinct id is the device's ANDROID_ID.
package com.reyun.solar.engine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SECustomEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel

class SolarEngineManager private constructor() {
    private var context: Context? = null
    private var appKey: String? = null
    private var channel: String? = null

    fun preInit(context: Context, appKey: String?) {
        this.context = context.applicationContext
        this.appKey = appKey
        log("preInit $appKey")
    }

    fun setChannel(channel: String?) {
        this.channel = channel
    }

    /**
     * The config is never read, so its settings and listener have no effect here, unlike the real
     * SDK, which applies them.
     */
    fun initialize(context: Context, appKey: String?, config: SolarEngineConfig, callback: OnInitializationCallback?) {
        this.context = context.applicationContext
        this.appKey = appKey
        // 102: illegal app key, as the SDK answers
        val code = if (appKey.isNullOrEmpty()) 102 else 0
        log("initialize $appKey channel=$channel -> $code")
        Handler(Looper.getMainLooper()).post { callback?.onInitializationCompleted(code) }
    }

    @SuppressLint("HardwareIds")
    fun getDistinctId(): String = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    /**
     * Each track call only logs the model's text; the real SDK reports the event to its servers.
     */
    fun trackAdImpression(model: SEAdImpEventModel) = log("trackAdImpression $model")
    fun trackAdClick(model: SEAdClickEventModel) = log("trackAdClick $model")
    fun trackPurchase(model: SEPurchaseEventModel) = log("trackPurchase $model")
    fun track(model: SECustomEventModel) = log("track $model")
    fun trackAppLogin(model: SELoginEventModel) = log("trackAppLogin $model")
    fun trackAppRegister(model: SERegisterEventModel) = log("trackAppRegister $model")

    private fun log(text: String) {
        Log.i("SolarEngine", text)
    }

    companion object {
        private val instance = SolarEngineManager()
        @JvmStatic fun getInstance() = instance
    }
}
