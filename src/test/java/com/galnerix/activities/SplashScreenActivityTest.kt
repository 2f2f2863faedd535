/*
 * Tests the splash screen. It opens the intro no sooner than 2000 ms after creation and fills
 * DataHolder with non-empty company and state lists. Started activities are cleared first, so the
 * first one seen is the splash's own.
 */
package com.galnerix.activities

import com.galnerix.common.DataHolder
import com.galnerix.freshApp
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun fetchesCompaniesAndStatesThenOpensTheIntroAfterItsDelay() {
        freshApp()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        val created = System.currentTimeMillis()
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()

        assertTrue(waitFor { app.peekNextStartedActivity() != null })
        assertTrue(System.currentTimeMillis() - created >= 2000)
        assertEquals(IntroSliderFragment::class.java.name, app.nextStartedActivity.component!!.className)
        // The lists may arrive after the intro starts, so they get their own wait.
        assertTrue(waitFor { !DataHolder.companyDataList.isNullOrEmpty() && !DataHolder.statesList.isNullOrEmpty() })
    }
}
