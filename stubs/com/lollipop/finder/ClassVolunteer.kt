// Replacement for the class-finder library: the classes found for one interface, in index order.
package com.lollipop.finder

class ClassVolunteer<T>(private val classes: List<Class<out T>>) : Iterable<Class<out T>> {
    override fun iterator(): Iterator<Class<out T>> = classes.iterator()
}
