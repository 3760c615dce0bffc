/*
 * Pairs an instance with the cached ReflectionClass of its runtime class. method and field return
 * lookups that still need the instance passed on each call, while methodWithThis and fieldWithThis
 * bind it so later calls omit it. Empty, which forObject returns when wrapping fails, answers
 * every lookup with an Empty result.
 */
package com.melteno.yua.reflection

sealed class ReflectionObject {

    abstract fun method(name: String, vararg args: Class<*>): ReflectionMethod

    abstract fun field(name: String): ReflectionField

    abstract fun methodWithThis(name: String, vararg args: Class<*>): ReflectionObjectMethod

    abstract fun fieldWithThis(name: String): ReflectionObjectField

    class Impl(val obj: Any, val clazz: ReflectionClass) : ReflectionObject() {
        override fun method(name: String, vararg args: Class<*>): ReflectionMethod {
            return clazz.method(name, *args)
        }

        override fun field(name: String): ReflectionField {
            return clazz.field(name)
        }

        override fun methodWithThis(name: String, vararg args: Class<*>): ReflectionObjectMethod {
            val method = method(name, *args)
            // A failed lookup is detected by equality with the singleton Empty, and then gives
            // ReflectionObjectMethod.Empty instead of a bound wrapper.
            if (method == ReflectionMethod.Empty) {
                return ReflectionObjectMethod.Empty
            }
            return ReflectionObjectMethod.Impl(obj, method)
        }

        override fun fieldWithThis(name: String): ReflectionObjectField {
            // Lookups here hit the ReflectionClass cache, so binding the same name repeatedly does
            // not repeat the supertype search.
            val field = clazz.field(name)
            if (field == ReflectionField.Empty) {
                return ReflectionObjectField.Empty
            }
            return ReflectionObjectField.Impl(obj, field)
        }

    }

    data object Empty : ReflectionObject() {
        override fun method(name: String, vararg args: Class<*>): ReflectionMethod {
            return ReflectionMethod.Empty
        }

        override fun field(name: String): ReflectionField {
            return ReflectionField.Empty
        }

        override fun methodWithThis(name: String, vararg args: Class<*>): ReflectionObjectMethod {
            return ReflectionObjectMethod.Empty
        }

        override fun fieldWithThis(name: String): ReflectionObjectField {
            return ReflectionObjectField.Empty
        }

    }
}
