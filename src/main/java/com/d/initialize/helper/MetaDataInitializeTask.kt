/*
 * Gives startup tasks read access to the application's manifest meta-data through one cache shared
 * by the whole process. getMetaData fills the cache from PackageManager on first use and returns
 * it. The opt overloads convert a stored value to the wanted type and fall back to the default
 * when the key is missing, the type is not handled, or conversion fails. Errors go to
 * InitializeHelper.logError, which rethrows in test mode.
 */
package com.d.initialize.helper

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import java.util.concurrent.ConcurrentHashMap

/**
 * 可读取应用meta-data字段的初始化任务
 */
abstract class MetaDataInitializeTask : InitializeTask {
    /**
     * 继承MetaData的对象可直接使用MetaData的[opt]函数获取想要的值
     */
    abstract class MetaData {
        fun opt(key: String, def: String): String {
            val value = get(key) ?: return def
            try {
                return value.toString()
            } catch (e: Exception) {
                InitializeHelper.logError("MetaDataInitializeTask.MetaData.opt", e)
            }
            return def
        }

        /**
         * Only Int, numeric String and Long values convert; any other type, such as Boolean or
         * Float, returns def. A Long is narrowed with toInt, so 4294967297L gives 1. A String like
         * "abc" throws NumberFormatException, which is logged before def is returned.
         */
        fun opt(key: String, def: Int): Int {
            val value = get(key) ?: return def
            try {
                when (value) {
                    is Int -> {
                        return value
                    }
                    is String -> {
                        return value.toInt()
                    }
                    is Long -> {
                        return value.toInt()
                    }
                }
            } catch (e: Exception) {
                InitializeHelper.logError("MetaDataInitializeTask.MetaData.opt", e)
            }
            return def
        }

        fun opt(key: String, def: Double): Double {
            val value = get(key) ?: return def
            try {
                when (value) {
                    is Double -> {
                        return value
                    }
                    is String -> {
                        return value.toDouble()
                    }
                    is Int -> {
                        return value.toDouble()
                    }
                    is Long -> {
                        return value.toDouble()
                    }
                    is Float -> {
                        return value.toDouble()
                    }
                }
            } catch (e: Exception) {
                InitializeHelper.logError("MetaDataInitializeTask.MetaData.opt", e)
            }
            return def
        }

        abstract fun get(key: String): Any?
    }

    private object MetaDataCache : MetaData() {
        private var isMetaDataLoaded = false
        private val metaData: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
        /**
         * The check and the load both happen while holding the map's lock, so concurrent first
         * calls read the package info only once. The flag is set in finally, so a failed read is
         * never retried, and get then returns null for every key.
         */
        fun initMetaData(context: Context) {
            synchronized(metaData) {
                if (isMetaDataLoaded) {
                    return
                }
                try {
                    val appInfo = context.packageManager
                            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    val meta = appInfo.metaData
                    // A null Bundle, meaning no meta-data is declared, leaves the map empty.
                    meta?.keySet()?.forEach {
                        metaData[it] = meta[it]
                    }
                } catch (e: Exception) {
                    InitializeHelper.logError("MetaDataInitializeTask.initMetaData", e)
                } finally {
                    isMetaDataLoaded = true
                }
            }
        }

        override fun get(key: String): Any? {
            return metaData[key]
        }
    }

    /**
     * 获取MetaData对象，同一进程中只会读取一次
     */
    fun getMetaData(context: Context): MetaData {
        MetaDataCache.initMetaData(context)
        return MetaDataCache
    }

    protected fun optMetaData(context: Context, key: String): Any? {
        return getMetaData(context).get(key)
    }

    protected inline fun tryDo(where: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            InitializeHelper.logError(where, e)
        }
    }
}
