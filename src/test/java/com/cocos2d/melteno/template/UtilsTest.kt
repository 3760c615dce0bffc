/*
 * Checks that Utils.run executes submitted tasks one after another, in submission order, on a
 * single thread that is not the caller's.
 */
package com.cocos2d.melteno.template

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class UtilsTest {

    @Test
    fun runKeepsSubmissionOrderOnOneWorkerThread() {
        val order = Collections.synchronizedList(ArrayList<Int>())
        val threads = Collections.synchronizedSet(HashSet<Thread>())
        for (i in 0 until 200) {
            Utils.run {
                order.add(i)
                threads.add(Thread.currentThread())
            }
        }
        val done = CountDownLatch(1)
        // Queued behind the 200 tasks, so once it counts down every earlier task has run, given
        // the ordering asserted next.
        Utils.run { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals((0 until 200).toList(), order)
        assertEquals(1, threads.size)
        assertNotEquals(Thread.currentThread(), threads.single())
    }
}
