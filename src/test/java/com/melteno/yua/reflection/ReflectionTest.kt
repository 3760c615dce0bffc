/*
 * Checks that Reflection calls chain on their results: invoking a bound method or writing a field
 * returns a Reflection on the result or the written value. Holder's greet("b") gives "hi b", and
 * the written "c" and "d" each have length 1.
 */
package com.melteno.yua.reflection

import org.junit.Assert.assertEquals
import org.junit.Test

// The reflection chains the debug panel's TradPlus test page goes through.
class ReflectionTest {
    class Holder {
        var name = "a"
        fun greet(who: String) = "hi $who"
    }

    @Test
    fun boundMethodsAndFieldWritesContinueTheChainOnTheirResults() {
        val holder = Reflection.forObject(Holder())
        assertEquals("hi b", holder.methodWithThis("greet", String::class.java).next("b").methodWithThis("toString")())
        assertEquals(1, holder.fieldWithThis("name").setNext("c").methodWithThis("length")())
        assertEquals(1, Reflection.forClass(Holder::class.java).field("name").setNext(Holder(), "d").methodWithThis("length")())
    }
}
