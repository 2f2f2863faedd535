package com.galnerix.activities

import android.os.Looper
import android.widget.TextView

import com.galnerix.R
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.activities.fragments.HomeFragmentHrAgBr
import com.galnerix.drawerTap
import com.galnerix.freshApp
import com.galnerix.logIn
import com.galnerix.nextStarted

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityHrAgBrTest {

    @Test
    fun aDrawerScreenOutlivesARotationAndBackStillReturnsHome() {
        freshApp()
        logIn("Group HR", "hr.acme", "Acme@2024")
        val controller = Robolectric.buildActivity(HomeActivityHrAgBr::class.java, nextStarted()).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        drawerTap(controller.get(), R.id.nav_health_tips)

        val hr = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hr.supportFragmentManager.findFragmentById(R.id.frame_fragment_hr) is HealthTipsFragment)
        assertEquals("Health Tips", hr.findViewById<TextView>(R.id.txt_toolbar_title_home).text)
        hr.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hr.supportFragmentManager.findFragmentById(R.id.frame_fragment_hr) is HomeFragmentHrAgBr)
    }
}
