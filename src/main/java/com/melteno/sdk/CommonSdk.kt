/*
 * Builds the common AppConfig and starts AppContext with it. Exception reports go to UnityFirebase
 * and to DLog. initFromMetaData looks up the game-activity value through DGAdUtils.getMetaData and
 * then delegates to init.
 */
package com.melteno.sdk

import android.app.Application
import android.content.Context
import com.cocos2d.melteno.template.UnityFirebase
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.melteno.common.handler.ExceptionHandler
import com.melteno.yua.debug.DLog
import com.ixnotia.admediation.common.DGAdUtils

object CommonSdk {

    @JvmStatic
    fun initFromMetaData(context: Application, metaData: String, debug: Boolean) {
        // A null lookup falls back to an empty string, so init always receives a non-null value.
        init(context, DGAdUtils.getMetaData(context, metaData) ?: "", debug)
    }

    @JvmStatic
    fun init(context: Application, gameActivity: String, debug: Boolean) {
        // debug is passed for both boolean arguments of AppConfig.
        val config = AppConfig(context, debug, debug, gameActivity)
        config.setExceptionHandler(object : ExceptionHandler {
            override fun log(msg: String) {
                // Crash-log messages reach DLog only while AppContext has logging enabled.
                if (AppContext.getInstance().isEnableLog) {
                    DLog.i{"crashlyticsLog: $msg"}
                }
            }

            override fun onException(ex: Throwable) {
                // The exception is recorded with UnityFirebase first and is then logged locally as
                // an error.
                UnityFirebase.recordException(ex)
                DLog.e("CommonSdk.recordException", ex)
            }

            override fun setExceptionCustomKey(key: String, value: String) {
                UnityFirebase.setCrashlyticsCustomKey(key, value)
                DLog.i {
                    String.format("setExceptionCustomKey %s %s", key, value)
                }
            }

            override fun setExceptionCustomKeys(keys: Map<String, String>) {
                DLog.i {
                    "setExceptionCustomKeys: ${keys.entries.joinToString()}"
                }
                UnityFirebase.setCrashlyticsCustomKeys(keys)
            }
        })
        // The handler is attached before the config reaches AppContext.onCreate, so the config is
        // complete when it is handed over.
        AppContext.getInstance().onCreate(config)
    }
}
