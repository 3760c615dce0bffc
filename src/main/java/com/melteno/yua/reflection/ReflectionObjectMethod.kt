/*
 * Wraps a reflective method bound to a receiver, so callers can invoke it or chain into its result
 * without null checks. Empty stands in when there is no method.
 */
package com.melteno.yua.reflection

sealed class ReflectionObjectMethod {

    data object Empty : ReflectionObjectMethod() {

        override fun invoke(vararg args: Any?): Any? {
            return null
        }

        override fun next(vararg args: Any?): ReflectionObject {
            return ReflectionObject.Empty
        }

    }

    class Impl(val obj: Any, val method: ReflectionMethod) : ReflectionObjectMethod() {

        /**
         * Any throwable from the call is printed and swallowed, so a failed call and a genuine
         * null result both return null.
         */
        override fun invoke(vararg args: Any?): Any? {
            try {
                return method.invoke(obj, *args)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return null
        }

        override fun next(vararg args: Any?): ReflectionObject {
            val o = invoke(*args)
            if (o != null) {
                return Reflection.forObject(o)
            }
            return ReflectionObject.Empty
        }

    }

    abstract operator fun invoke(vararg args: Any?): Any?

    abstract fun next(vararg args: Any?): ReflectionObject

}
