/*
 * Turns class names, Class objects and instances into ReflectionClass and ReflectionObject
 * wrappers, caching one ReflectionClass per class name so forName and forClass share lookups.
 */
package com.melteno.yua.reflection

object Reflection {

    private val classMap = HashMap<String, ReflectionClass>()

    @JvmStatic
    fun forName(name: String): ReflectionClass {
        return try {
            classMap[name] ?: run {
                ReflectionClass.Impl(Class.forName(name)).also { classMap[name] = it }
            }
        } catch (e: Throwable) {
            // Failed loads are not cached, so a later call with the same name tries Class.forName
            // again.
            e.printStackTrace()
            ReflectionClass.Empty
        }
    }

    @JvmStatic
    fun forClass(clazz: Class<*>): ReflectionClass {
        return classMap[clazz.name] ?: ReflectionClass.Impl(clazz).also { classMap[clazz.name] = it }
    }

    @JvmStatic
    fun forObject(obj: Any): ReflectionObject {
        return try {
            ReflectionObject.Impl(obj, forClass(obj.javaClass))
        } catch (e: Throwable) {
            e.printStackTrace()
            ReflectionObject.Empty
        }
    }
}
