/*
 * Calls one resolved method and prints any failure, including exceptions thrown by the method
 * itself, returning null instead. next wraps a non-null result so lookups can chain, and Empty
 * returns null or ReflectionObject.Empty.
 */
package com.melteno.yua.reflection

import java.lang.reflect.Method

sealed class ReflectionMethod {

    abstract operator fun invoke(obj: Any?, vararg args: Any?): Any?

    abstract fun next(obj: Any?, vararg args: Any?): ReflectionObject


    class Impl(val source: Class<*>, val clazz: Class<*>, val method: Method) : ReflectionMethod() {
        override fun invoke(obj: Any?, vararg args: Any?): Any? {
            return try {
                method.invoke(obj, *args)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A void method returns null from Method.invoke, so next gives Empty for it, as it does
         * for a failure.
         */
        override fun next(obj: Any?, vararg args: Any?): ReflectionObject {
            return invoke(obj, *args)?.let {
                Reflection.forObject(it)
            } ?: ReflectionObject.Empty
        }

    }

    data object Empty : ReflectionMethod() {
        override fun invoke(obj: Any?, vararg args: Any?): Any? {
            return null
        }

        override fun next(obj: Any?, vararg args: Any?): ReflectionObject {
            return ReflectionObject.Empty
        }

    }
}
