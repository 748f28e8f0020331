/*
 * Checks the launch route under Robolectric: with the firstLogin pref true the splash screen
 * starts FirstActivity and finishes itself, and with it false it starts MainActivity.
 */
package com.prirorel.videodownloader

import com.prirorel.videodownloader.modules.login.FirstActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchOpensFirstScreenAndLaterLaunchesTheMainScreen() {
        // Each reset returns the HTTPS test server, and use closes it before the next reset starts
        // another.
        TestSupport.reset(firstLogin = true).use {
            val splash = TestSupport.start(SplashActivity::class.java)
            assertEquals(FirstActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
        }
        TestSupport.reset(firstLogin = false).use {
            val splash = TestSupport.start(SplashActivity::class.java)
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        }
    }
}
