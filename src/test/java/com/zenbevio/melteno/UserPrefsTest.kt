/*
 * Checks UserPrefs' daily values and exact double storage, with Utils given the application
 * context before each test. Daily bool and int values read back on the day they are written, and
 * repeated adds sum. After Robolectric's clock moves one day forward they read as their defaults,
 * and a new add starts from zero. Doubles must come back with identical raw bits, and a key never
 * written gives the default.
 */
package com.zenbevio.melteno

import com.cocos2d.melteno.template.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Instrumented, so UserPrefs reads Robolectric's clock and a test can move it to the next day. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zenbevio.melteno"])
class UserPrefsTest {

    @Before
    fun setUp() {
        Utils.setContext(RuntimeEnvironment.getApplication())
    }

    @Test
    fun dailyValuesHoldOnlyForTheDayTheyWereWritten() {
        UserPrefs.setBoolForKeyDaily("daily_open", true)
        UserPrefs.addIntegerForKeyDaily("app_opens", 1)
        UserPrefs.addIntegerForKeyDaily("app_opens", 1)
        assertTrue(UserPrefs.getBoolForKeyDaily("daily_open", false))
        assertEquals(2, UserPrefs.getIntegerForKeyDaily("app_opens", 0))

        // Moves the shadow clock 24 hours forward, so the values written above now belong to a
        // past day.
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        assertFalse(UserPrefs.getBoolForKeyDaily("daily_open", false))
        assertEquals(0, UserPrefs.getIntegerForKeyDaily("app_opens", 0))
        UserPrefs.addIntegerForKeyDaily("app_opens", 1)
        assertEquals(1, UserPrefs.getIntegerForKeyDaily("app_opens", 0))
    }

    @Test
    fun doublesComeBackExactly() {
        // 0.1 + 0.2 is not exactly 0.3 in binary, so this sum has low bits that any lossy storage
        // would drop; comparing raw bits catches that.
        val revenue = 0.1 + 0.2 + 1234.5678901234567
        UserPrefs.setDoubleForKey("ad_revenue", revenue)
        assertEquals(revenue.toRawBits(), UserPrefs.getDoubleForKey("ad_revenue", 0.0).toRawBits())
        // A delta of 0.0 asks for exact equality with the default.
        assertEquals(-1.0, UserPrefs.getDoubleForKey("top_revenues", -1.0), 0.0)
    }
}
