/*
 * Looks up methods and fields by name on a class and, when the class does not declare them itself,
 * on its superclasses and interfaces in breadth-first order. Each result is cached per Impl, with
 * a miss stored as Empty, so the search runs once per key. Found members are made accessible and
 * wrapped with both the class the lookup started on and the class that declares them. Empty
 * answers every lookup with Empty, so callers can chain calls without null checks.
 */
package com.melteno.yua.reflection

import java.util.LinkedList

sealed class ReflectionClass {

    abstract fun method(name: String, vararg args: Class<*>): ReflectionMethod

    abstract fun field(name: String): ReflectionField

    class Impl(val clazz: Class<*>) : ReflectionClass() {

        /**
         * Keyed by getMethodKey, and holds Empty for lookups that found nothing, so a miss is not
         * searched again.
         */
        private val methodMap = HashMap<String, ReflectionMethod>()
        private val fieldMap = HashMap<String, ReflectionField>()


        override fun method(name: String, vararg args: Class<*>): ReflectionMethod {
            val methodKey = getMethodKey(name, args)
            if (methodMap.containsKey(methodKey)) {
                return methodMap[methodKey] ?: ReflectionMethod.Empty
            }

            // getDeclaredMethod only sees members declared on that exact class, which is why the
            // supertypes are searched below.
            val method = findMethodByClass(clazz, name, args)
            if (method != null) {
                methodMap[methodKey] = method
                return method
            }
            // Breadth-first search through superclasses and interfaces
            LinkedList(listOfNotNull(clazz.superclass) + clazz.interfaces).let { list ->
                while (list.isNotEmpty()) {
                    val c = list.removeFirst()
                    findMethodByClass(c, name, args)?.let {
                        methodMap[methodKey] = it
                        return it
                    }
                    // A class's superclass is queued before its interfaces, so one level is fully
                    // checked before the next. Interfaces have no superclass and add only their
                    // superinterfaces.
                    if (c.superclass != null) {
                        list.addLast(c.superclass)
                    }
                    list.addAll(c.interfaces)
                }
            }
            methodMap[methodKey] = ReflectionMethod.Empty
            return ReflectionMethod.Empty
        }

        private fun findMethodByClass(c: Class<*>, name: String, args: Array<out Class<*>>): ReflectionMethod? {
            return try {
                // isAccessible lets private and protected methods be invoked. A missing method
                // throws NoSuchMethodException, which is printed and turned into null so the
                // search moves on.
                c.getDeclaredMethod(name, *args).apply {
                    isAccessible = true
                }.let {
                    ReflectionMethod.Impl(clazz, c, it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Joins the name and each parameter type's Class.getName with underscores. For example,
         * foo with String and Int::class.javaPrimitiveType gives foo_java.lang.String_int, and no
         * parameters give just the name.
         */
        private fun getMethodKey(name: String, args: Array<out Class<*>>): String {
            return StringBuilder(name).also { builder ->
                args.forEach {
                    builder.append("_")
                    builder.append(it.name)
                }
            }.toString()
        }

        /**
         * Same search as method, keyed by name alone, so a field is found whatever its type.
         */
        override fun field(name: String): ReflectionField {
            if (fieldMap.containsKey(name)) {
                return fieldMap[name] ?: ReflectionField.Empty
            }

            val field = findFieldByClass(clazz, name)
            if (field != null) {
                fieldMap[name] = field
                return field
            }
            // Breadth-first search through superclasses and interfaces
            LinkedList(listOfNotNull(clazz.superclass) + clazz.interfaces).let { list ->
                while (list.isNotEmpty()) {
                    val c = list.removeFirst()
                    findFieldByClass(c, name)?.let {
                        fieldMap[name] = it
                        return it
                    }
                    if (c.superclass != null) {
                        list.addLast(c.superclass)
                    }
                    list.addAll(c.interfaces)
                }
            }
            fieldMap[name] = ReflectionField.Empty
            return ReflectionField.Empty
        }

        private fun findFieldByClass(c: Class<*>, name: String): ReflectionField? {
            return try {
                c.getDeclaredField(name).apply {
                    isAccessible = true
                }.let {
                    ReflectionField.Impl(clazz, c, it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        override fun toString(): String {
            return clazz.toString()
        }

    }

    data object Empty : ReflectionClass() {
        override fun method(name: String, vararg args: Class<*>): ReflectionMethod {
            return ReflectionMethod.Empty
        }

        override fun field(name: String): ReflectionField {
            return ReflectionField.Empty
        }
    }
}
