/*
 * Binds one ReflectionField to a fixed instance so it can be read and written without passing the
 * instance each time. Failures surface as null. The Next variants wrap the value read or written
 * with Reflection.forObject to continue a chain, and Empty gives null or ReflectionObject.Empty.
 */
package com.melteno.yua.reflection

sealed class ReflectionObjectField {

    abstract fun set(value: Any?): Any?

    abstract fun get(): Any?

    abstract fun getNext(): ReflectionObject

    abstract fun setNext(value: Any?): ReflectionObject


    class Impl(val obj: Any, val field: ReflectionField) : ReflectionObjectField() {
        /**
         * Returns Unit after a successful write and null after a failed one, as
         * ReflectionField.set does.
         */
        override fun set(value: Any?): Any? {
            return try {
                field.set(obj, value)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        override fun get(): Any? {
            return try {
                field.get(obj)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        override fun getNext(): ReflectionObject {
            return get()?.let {
                Reflection.forObject(it)
            } ?: ReflectionObject.Empty
        }

        /**
         * For example, setNext("x") on a field that accepts a String sets it, gets Unit back from
         * set and returns Reflection.forObject("x"); a null value gives Empty even when the write
         * succeeds.
         */
        override fun setNext(value: Any?): ReflectionObject {
            return set(value)?.let {
                value?.let { Reflection.forObject(it) }
            } ?: ReflectionObject.Empty
        }
    }

    data object Empty : ReflectionObjectField() {

        override fun set(value: Any?): Any? {
            return null
        }

        override fun get(): Any? {
            return null
        }

        override fun getNext(): ReflectionObject {
            return ReflectionObject.Empty
        }

        override fun setNext(value: Any?): ReflectionObject {
            return ReflectionObject.Empty
        }
    }
}
