/*
 * Reads and writes one resolved field; reflection failures are printed and turned into null. The
 * Next variants wrap the resulting value with Reflection.forObject so field and method lookups can
 * continue on it. Empty answers every call with null or ReflectionObject.Empty.
 */
package com.melteno.yua.reflection

import java.lang.reflect.Field

sealed class ReflectionField {

    abstract fun set(obj: Any?, value: Any?): Any?

    abstract fun get(obj: Any?): Any?

    abstract fun getNext(obj: Any?): ReflectionObject

    abstract fun setNext(obj: Any?, value: Any?): ReflectionObject


    class Impl(val source: Class<*>, val clazz: Class<*>, val field: Field) : ReflectionField() {

        /**
         * Field.set returns nothing, so a successful write gives Unit and a failed one gives null;
         * setNext relies on that difference.
         */
        override fun set(obj: Any?, value: Any?): Any? {
            return try {
                field.set(obj, value)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * For a static field, obj is ignored and may be null.
         */
        override fun get(obj: Any?): Any? {
            return try {
                field.get(obj)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A field holding null and a failed read both give Empty.
         */
        override fun getNext(obj: Any?): ReflectionObject {
            return get(obj)?.let {
                Reflection.forObject(it)
            } ?: ReflectionObject.Empty
        }

        /**
         * A successful write continues with the value written; a null value and a failed write
         * both give ReflectionObject.Empty.
         */
        override fun setNext(obj: Any?, value: Any?): ReflectionObject {
            return set(obj, value)?.let {
                value?.let { Reflection.forObject(it) }
            } ?: ReflectionObject.Empty
        }

    }

    data object Empty : ReflectionField() {

        override fun set(obj: Any?, value: Any?): Any? {
            return null
        }

        override fun get(obj: Any?): Any? {
            return null
        }

        override fun getNext(obj: Any?): ReflectionObject {
            return ReflectionObject.Empty
        }

        override fun setNext(obj: Any?, value: Any?): ReflectionObject {
            return ReflectionObject.Empty
        }

    }
}
