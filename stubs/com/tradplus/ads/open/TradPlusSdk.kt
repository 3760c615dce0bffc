// Stand-in for the TradPlus ads SDK (not rebuilt): its start-up calls, and the plain ad the stand-in's
// formats show. No ad server is asked; the ecpm reported is the system property "tradplus.ecpm" ("0" unless set).
package com.tradplus.ads.open

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tradplus.ads.base.bean.TPAdInfo

object TradPlusSdk {
    interface TradPlusInitListener {
        fun onInitSuccess()
    }

    private var initListener: TradPlusInitListener? = null

    @JvmStatic fun setDevOAID(context: Context, oaid: String?) {}
    @JvmStatic fun setAuthUID(context: Context, on: Boolean) {}
    @JvmStatic fun setCCPADoNotSell(context: Context, on: Boolean) {}
    @JvmStatic fun setCOPPAIsAgeRestrictedUser(context: Context, on: Boolean) {}
    @JvmStatic fun setDebugMode(on: Boolean) {}

    @JvmStatic fun setTradPlusInitListener(listener: TradPlusInitListener?) {
        initListener = listener
    }

    @JvmStatic fun initSdk(context: Context, appId: String?) {
        Log.i(StandInAd.TAG, "initSdk $appId")
        StandInAd.main.post { initListener?.onInitSuccess() }
    }
}

/** One ad unit of the stand-in: a load fills after a short delay; a full-screen show covers the activity until tapped. */
internal class StandInAd(private val unitId: String?) {
    var ready = false

    fun info() = TPAdInfo(unitId, null)

    fun load(onLoaded: (TPAdInfo) -> Unit) {
        main.postDelayed({
            ready = true
            onLoaded(info())
        }, LOAD_DELAY_MS)
    }

    fun showFullScreen(activity: Activity, label: String, onShown: (TPAdInfo) -> Unit, onClosed: (TPAdInfo) -> Unit) {
        ready = false
        val info = info()
        val view = plainView(activity, "$label ad (stand-in)\ntap to close", Color.rgb(40, 40, 90))
        view.setOnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
            onClosed(info)
        }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Log.i(TAG, "show $label $unitId")
        onShown(info)
    }

    companion object {
        const val TAG = "TradPlusStandIn"
        const val LOAD_DELAY_MS = 500L
        val main = Handler(Looper.getMainLooper())

        fun plainView(context: Context, text: String, color: Int): View = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(color)
            isClickable = true
        }
    }
}
