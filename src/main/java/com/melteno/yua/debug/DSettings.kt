/*
 * Wraps a nullable SharedPreferences handle in typed getters and setters that fall back to
 * defaults and log failures instead of throwing. Nested delegate classes map Kotlin properties
 * onto these getters and setters, using the property name as the key. The companion's DEFAULT
 * instance is bound once through init. aliases builds subclasses that borrow DEFAULT's handle, so
 * init must run before aliases.
 */
package com.melteno.yua.debug

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class DSettings {
    /**
     * Stays null until bind or baseOf runs; while it is null, every get returns its default and
     * every put and remove does nothing.
     */
    private var sharedPreferences: SharedPreferences? = null
    private val log = DLog.withObject("DLog", this)

    /**
     * Copies the other instance's current handle, not a link to it, so if settings is bound later,
     * this instance stays unbound.
     */
    fun baseOf(settings: DSettings) {
        sharedPreferences = settings.sharedPreferences
    }

    fun bind(sharedPreferences: SharedPreferences) {
        this.sharedPreferences = sharedPreferences
    }

    fun bind(context: Context) {
        // Every instance bound through a context uses this one private file, so keys from
        // different subclasses share one namespace.
        bind(context.getSharedPreferences("yua_debug", Context.MODE_PRIVATE))
    }

    /**
     * If a value of another type is stored under key, SharedPreferences throws ClassCastException;
     * it is caught and logged, and defValue is returned.
     */
    operator fun get(key: String, defValue: String): String {
        try {
            return sharedPreferences?.getString(key, defValue) ?: defValue
        } catch (e: Exception) {
            log.e("getString.$key.ERROR", e)
        }
        return defValue
    }

    operator fun get(key: String, defValue: Int): Int {
        try {
            return sharedPreferences?.getInt(key, defValue) ?: defValue
        } catch (e: Exception) {
            log.e("getInt.$key.ERROR", e)
        }
        return defValue
    }

    operator fun get(key: String, defValue: Boolean): Boolean {
        try {
            return sharedPreferences?.getBoolean(key, defValue) ?: defValue
        } catch (e: Exception) {
            log.e("getBoolean.$key.ERROR", e)
        }
        return defValue
    }

    operator fun get(key: String, defValue: Float): Float {
        try {
            return sharedPreferences?.getFloat(key, defValue) ?: defValue
        } catch (e: Exception) {
            log.e("getFloat.$key.ERROR", e)
        }
        return defValue
    }

    operator fun get(key: String, defValue: Long): Long {
        try {
            return sharedPreferences?.getLong(key, defValue) ?: defValue
        } catch (e: Exception) {
            log.e("getLong.$key.ERROR", e)
        }
        return defValue
    }

    /**
     * apply() updates the in-memory map at once and writes to disk asynchronously, so a following
     * get sees the new value before the write finishes; failures are logged, not thrown.
     */
    fun put(key: String, value: String) {
        try {
            sharedPreferences?.edit()?.putString(key, value)?.apply()
        } catch (e: Exception) {
            log.e("putString.$key.ERROR", e)
        }
    }

    fun put(key: String, value: Int) {
        try {
            sharedPreferences?.edit()?.putInt(key, value)?.apply()
        } catch (e: Exception) {
            log.e("putInt.$key.ERROR", e)
        }
    }

    fun put(key: String, value: Boolean) {
        try {
            sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
        } catch (e: Exception) {
            log.e("putBoolean.$key.ERROR", e)
        }
    }

    fun put(key: String, value: Float) {
        try {
            sharedPreferences?.edit()?.putFloat(key, value)?.apply()
        } catch (e: Exception) {
            log.e("putFloat.$key.ERROR", e)
        }
    }

    fun put(key: String, value: Long) {
        try {
            sharedPreferences?.edit()?.putLong(key, value)?.apply()
        } catch (e: Exception) {
            log.e("putLong.$key.ERROR", e)
        }
    }

    /**
     * After removal, the next get returns whatever default its caller passes.
     */
    fun remove(key: String) {
        try {
            sharedPreferences?.edit()?.remove(key)?.apply()
        } catch (e: Exception) {
            log.e("remove.$key.ERROR", e)
        }
    }

    /**
     * Reads and writes a Boolean under the delegated property's own name, so renaming the property
     * leaves the stored value behind; the other typed delegates below follow the same pattern.
     */
    class DSettingsBoolean(private val def : Boolean) : ReadWriteProperty<DSettings,Boolean>{
        override fun getValue(thisRef: DSettings, property: KProperty<*>): Boolean {
            return thisRef[property.name, def]
        }
        override fun setValue(thisRef: DSettings, property: KProperty<*>, value: Boolean) {
            thisRef.put(property.name, value)
        }
    }
    fun booleanValue(defValue : Boolean) : DSettingsBoolean
            = DSettingsBoolean(defValue)

    class DSettingsString(private val def : String) : ReadWriteProperty<DSettings,String>{
        override fun getValue(thisRef: DSettings, property: KProperty<*>): String {
            return thisRef[property.name, def]
        }
        override fun setValue(thisRef: DSettings, property: KProperty<*>, value: String) {
            thisRef.put(property.name, value)
        }
    }
    fun stringValue(defValue : String) : DSettingsString
            = DSettingsString(defValue)

    class DSettingsInt(private val def : Int) : ReadWriteProperty<DSettings,Int>{
        override fun getValue(thisRef: DSettings, property: KProperty<*>): Int {
            return thisRef[property.name, def]
        }
        override fun setValue(thisRef: DSettings, property: KProperty<*>, value: Int) {
            thisRef.put(property.name, value)
        }
    }
    fun intValue(defValue : Int) : DSettingsInt
            = DSettingsInt(defValue)

    class DSettingsFloat(private val def : Float) : ReadWriteProperty<DSettings,Float>{
        override fun getValue(thisRef: DSettings, property: KProperty<*>): Float {
            return thisRef[property.name, def]
        }
        override fun setValue(thisRef: DSettings, property: KProperty<*>, value: Float) {
            thisRef.put(property.name, value)
        }
    }
    fun floatValue(defValue : Float) : DSettingsFloat
            = DSettingsFloat(defValue)

    class DSettingsLong(private val def : Long) : ReadWriteProperty<DSettings,Long>{
        override fun getValue(thisRef: DSettings, property: KProperty<*>): Long {
            return thisRef[property.name, def]
        }
        override fun setValue(thisRef: DSettings, property: KProperty<*>, value: Long) {
            thisRef.put(property.name, value)
        }
    }
    fun longValue(defValue : Long) : DSettingsLong
            = DSettingsLong(defValue)

    /**
     * Stored under the key "mockAdUnitId"; reads false until it is set, or whenever this instance
     * is unbound.
     */
    var mockAdUnitId by booleanValue(false)

    companion object {
        // Unbound until init is called; instances built by aliases copy its handle when they are
        // created.
        val DEFAULT: DSettings = DSettings()

        @JvmStatic
        fun init(context: Context) {
            DEFAULT.bind(context)
        }

        // Creates a settings subclass instance backed by the default preferences
        @JvmStatic
        inline fun <reified T : DSettings> aliases(): T
                = T::class.java.getDeclaredConstructor().newInstance().
                apply {
                    // Runs after construction, so initializers of T that read settings eagerly get
                    // defaults; T needs a no-argument constructor, or newInstance throws.
                    baseOf(DEFAULT)
                }
    }
}
