/*
 * Collects advertising identifiers from several channels and keeps each channel's values in one
 * private SharedPreferences file. init opens that file, gives every channel the same store
 * provider and restores saved values; UUID generates a random id when none is stored. Only then
 * does it register the ByteDance AppLog observer. When a channel's update runs, notifyUpdate goes
 * through the store provider, which writes that channel's values and then calls every registered
 * listener. getOAID depends on init having run, since before that every channel still holds "".
 */
package com.melteno.shell.bytedance

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.bytedance.applog.AppLog
import com.melteno.yua.debug.DLog
import com.melteno.yua.debug.DToast

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object OAIdHelper {
    interface OnOAIDChangedListener {
        fun onOAIDChanged()
    }

    private var preference: SharedPreferences? = null
    /**
     * A copy-on-write list lets listeners add or remove themselves from inside onOAIDChanged
     * without disturbing the iteration.
     */
    private val changeListenerList = CopyOnWriteArrayList<OnOAIDChangedListener>()
    /**
     * it is the channel that changed. If the preferences could not be opened the write is skipped,
     * but listeners are still notified.
     */
    private val storeProvider = OAIDStoreProvider {
        preference?.let { p ->
            it.save(p)
        }
        onOAIDChanged()
    }

    /**
     * 初始化 OAID 模块，在启动过程中调用。
     *
     * [app] 参数为当前应用实例。
     */
    @JvmStatic
    fun init(app: Application) {
        DLog.w("OAID.init 开始")
        try {
            preference = app.getSharedPreferences("oaid_config", Context.MODE_PRIVATE)
        } catch (e: Throwable) {
            DLog.e("OAID.init", e)
        }
        // Every channel is restored before the ByteDance observer is registered, so a value
        // delivered by that observer is never overwritten by onResume loading the stored one.
        arrayOf(OAID.MSA, OAID.ByteDance, OAID.Solar, OAID.UUID).forEach { channel ->
            channel.storeProvider = storeProvider
            channel.resume(preference!!)
        }
        initMSA(app)
        initByteDance()
    }

    /**
     * 添加 OAID 值更改监听器。
     *
     * [listener] OAID 值更改监听器。
     */
    @JvmStatic
    fun addOAIDChangedListener(listener: OnOAIDChangedListener) {
        changeListenerList.add(listener)
    }

    /**
     * 移除 OAID 值更改监听器。
     *
     * [listener] 需要移除的监听器。
     */
    @JvmStatic
    fun removeOAIDChangedListener(listener: OnOAIDChangedListener) {
        changeListenerList.remove(listener)
    }

    /**
     * A listener that throws is logged and skipped, so the remaining listeners still run.
     */
    private fun onOAIDChanged() {
        changeListenerList.forEach {
            try {
                it.onOAIDChanged()
            } catch (e: Throwable) {
                DLog.e("OAID.onOAIDChanged", e)
            }
        }
    }

    // MSA 渠道暂未接入，只输出日志
    private fun initMSA(app: Application) {
        DLog.w("OAID.initMSA 开始")
    }

    private fun initByteDance() {
        DLog.w("OAID.initByteDance 开始")
        try {
            // A null id is stored as "", which getOAID then treats as absent and skips.
            AppLog.setOaidObserver {
                OAID.ByteDance.update(it.id ?: "")
                DToast.show("OAID.initByteDance 初始化成功", OAID.ByteDance.toString())
            }
        } catch (e: Exception) {
            DLog.e("OAID.initByteDance", e)
        }
    }

    /**
     * 按顺序从多个 OAID 渠道中，获取第一个非空白的 OAID 值。
     *
     * [sourceArray] 获取 OAID 的渠道。
     *
     * 如果全部都为空，则返回空字符串。
     */
    @JvmStatic
    fun getOAID(vararg sourceArray: OAID): String {
        // Example: getOAID(OAID.ByteDance, OAID.UUID) with ByteDance still "" returns the UUID
        // value. After init the UUID channel is non-blank, so listing it last gives a fallback.
        sourceArray.forEach {
            if (it.oaid.isNotBlank()) {
                DLog.w("OAID.getOAID 找到 ${it.channel} 的 oaid = ${it.oaid}")
                return it.oaid
            }
        }
        return ""
    }

    /**
     * Each channel is a singleton whose values live in memory and are persisted under keys
     * prefixed with its channel name. resume loads them and save writes them, both through the
     * subclass hooks. Until the first resume or save sets preference, the protected get helpers
     * return their defaults and the save helpers write nothing.
     */
    sealed class OAID(val channel: String) {
        private var preference: SharedPreferences? = null
        fun resume(preference: SharedPreferences) {
            this.preference = preference
            onResume()
        }

        fun save(preference: SharedPreferences) {
            this.preference = preference
            onSave()
        }

        var storeProvider: OAIDStoreProvider? = null

        abstract val oaid: String

        abstract fun onResume()
        abstract fun onSave()
        protected fun notifyUpdate() {
            storeProvider?.notifyUpdate(this)
        }

        private fun getKey(key: String): String {
            // Example: channel "MSA" and key "aaid" give "MSA_aaid", so channels sharing one file
            // never clash.
            return "${channel}_$key"
        }

        protected fun save(key: String, value: String) {
            // The androidx edit extension applies by default, so the value is visible in memory at
            // once but may not be on disk when this returns.
            preference?.edit { putString(getKey(key), value) }
        }

        protected fun save(key: String, value: Boolean) {
            preference?.edit { putBoolean(getKey(key), value) }
        }

        protected fun save(key: String, value: Int) {
            preference?.edit { putInt(getKey(key), value) }
        }

        protected fun get(key: String, defaultValue: String = ""): String {
            return preference?.getString(getKey(key), defaultValue) ?: defaultValue
        }

        protected fun get(key: String, defaultValue: Boolean = false): Boolean {
            return preference?.getBoolean(getKey(key), defaultValue) ?: defaultValue
        }

        protected fun get(key: String, defaultValue: Int = 0): Int {
            return preference?.getInt(getKey(key), defaultValue) ?: defaultValue
        }

        protected fun saveOaId(oaid: String) {
            save("oaid", oaid)
        }

        protected fun optOaId(): String {
            return get("oaid", "")
        }

        data object UUID : OAID("UUID") {
            private var oaidValue = ""
            override val oaid: String
                get() = oaidValue

            override fun onResume() {
                oaidValue = optOaId()
                // An empty, blank or "null" value, or the all-zero UUID, counts as missing. A new
                // random UUID then replaces it and is saved at once, so the same id comes back on
                // later launches.
                if (oaid.isEmpty() || oaid.isBlank() || oaid == "null" || oaid == "00000000-0000-0000-0000-000000000000") {
                    oaidValue = java.util.UUID.randomUUID().toString()
                    saveOaId(oaid)
                }
            }

            override fun onSave() {
                saveOaId(oaid)
            }

            override fun toString(): String {
                return JSONObject().put("oaid", oaid).toString()
            }
        }

        data object Solar : OAID("Solar") {
            private var oaidValue = ""
            override val oaid: String
                get() = oaidValue

            override fun onResume() {
                oaidValue = optOaId()
            }

            override fun onSave() {
                saveOaId(oaid)
            }

            override fun toString(): String {
                return JSONObject().put("oaid", oaid).toString()
            }

            /**
             * Only the in-memory value changes here. Writing it to preferences happens afterwards,
             * through the store provider calling save.
             */
            fun update(oaid: String) {
                oaidValue = oaid
                notifyUpdate()
            }
        }

        data object ByteDance : OAID("ByteDance") {
            private var oaidValue = ""
            override val oaid: String
                get() = oaidValue

            override fun onResume() {
                oaidValue = optOaId()
            }

            override fun onSave() {
                saveOaId(oaid)
            }

            override fun toString(): String {
                return JSONObject().put("oaid", oaid).toString()
            }

            fun update(oaid: String) {
                oaidValue = oaid
                notifyUpdate()
            }
        }

        /**
         * Besides the OAID, this channel keeps support and limit flags plus aaid and vaid. Their
         * setters are private, so only update or a restore in onResume changes them.
         */
        data object MSA : OAID("MSA") {
            var isSupported: Boolean = false
                private set
            var isLimited: Boolean = false
                private set
            private var oaidValue = ""
            override val oaid: String
                get() = oaidValue
            var aaid: String = ""
                private set
            var vaid: String = ""
                private set

            override fun onResume() {
                isSupported = get("isSupported", false)
                isLimited = get("isLimited", false)
                oaidValue = optOaId()
                aaid = get("aaid", "")
                vaid = get("vaid", "")
            }

            /**
             * All five values are written, each as a separate edit, under keys with the MSA_
             * prefix.
             */
            override fun onSave() {
                save("isSupported", isSupported)
                save("isLimited", isLimited)
                saveOaId(oaid)
                save("aaid", aaid)
                save("vaid", vaid)
            }

            override fun toString(): String {
                return JSONObject()
                    .put("isSupported", isSupported)
                    .put("isLimited", isLimited)
                    .put("oaid", oaid)
                    .put("aaid", aaid)
                    .put("vaid", vaid)
                    .toString()
            }

            fun update(
                isSupported: Boolean,
                isLimited: Boolean,
                oaid: String,
                aaid: String,
                vaid: String
            ) {
                this.isSupported = isSupported
                this.isLimited = isLimited
                this.oaidValue = oaid
                this.aaid = aaid
                this.vaid = vaid
                notifyUpdate()
            }
        }
    }

    /**
     * A single-method interface, so OAIdHelper can pass a lambda as the shared store provider.
     */
    fun interface OAIDStoreProvider {
        fun notifyUpdate(oaid: OAID)
    }
}
