// Replacement for the class-finder library: it finds the classes that the app's index names for
// an interface, in the resources META-INF/services/<interface binary name>, one class a line.
package com.lollipop.finder

object ClassFinder {

    @JvmStatic
    fun <T> find(type: Class<T>): ClassVolunteer<T> {
        val loader = type.classLoader ?: ClassFinder::class.java.classLoader
        val found = LinkedHashSet<Class<out T>>()
        loader.getResources("META-INF/services/" + type.name).toList().forEach { url ->
            url.openStream().bufferedReader().useLines { lines ->
                lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEach {
                    val cls = Class.forName(it, false, loader)
                    if (type.isAssignableFrom(cls)) {
                        found.add(cls.asSubclass(type))
                    }
                }
            }
        }
        return ClassVolunteer(found.toList())
    }
}
