/*
 * Tests the intro pager. Each Next click advances one slide, the last slide relabels the button,
 * and the click after that, or Skip on the first slide, starts the Dashboard.
 */
package com.galnerix.activities

import android.widget.Button
import android.widget.TextView

import com.galnerix.R
import com.galnerix.freshApp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroSliderFragmentTest {

    @Test
    fun nextPagesThroughTheSlidesThenOpensTheDashboard() {
        freshApp()
        val intro = Robolectric.buildActivity(IntroSliderFragment::class.java).setup().get()
        val next = intro.findViewById<Button>(R.id.btn_intro_next)
        // Two clicks take the pager from slide 1 to slide 3. No activity may start before the last
        // slide is left.
        next.performClick()
        next.performClick()
        assertEquals("Claims made simple", intro.findViewById<TextView>(R.id.intro_title).text)
        assertEquals("3 of 3", intro.findViewById<TextView>(R.id.intro_page).text)
        assertEquals("Get started", next.text)
        assertEquals(null, shadowOf(intro).nextStartedActivity)

        // The third click, now labelled Get started, opens Dashboard and finishes the intro, so
        // Back cannot return to it.
        next.performClick()
        assertEquals(Dashboard::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun skipOpensTheDashboardFromTheFirstSlide() {
        freshApp()
        val intro = Robolectric.buildActivity(IntroSliderFragment::class.java).setup().get()
        intro.findViewById<Button>(R.id.btn_intro_skip).performClick()
        assertEquals(Dashboard::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }
}
