/*
 * Logs an employee in, opens the home screen and selects the drawer's logout item. It then checks
 * that the dashboard is started, that the stored user data and DataHolder.loginResponse are
 * cleared, and that the home activity is finishing.
 */
package com.galnerix.activities.fragments

import com.google.android.material.navigation.NavigationView

import com.galnerix.R
import com.galnerix.activities.Dashboard
import com.galnerix.activities.HomeActivity
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.freshApp
import com.galnerix.logIn
import com.galnerix.nextStarted
import com.galnerix.opened

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutFragmentTest {

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndReturnsToTheDashboard() {
        freshApp()
        // The password is E1001 followed by the date of birth as ddMMyyyy, which is the rule
        // Backend.loginEmployee checks.
        logIn("Employee", "E1001", "E100115061988")
        val home = opened(HomeActivity::class.java)
        val prefs = PrefManager(home)
        assertNotNull(prefs.getUserdata(home))
        // Both are set before logout, so the null checks below show that logout cleared them.
        assertNotNull(DataHolder.loginResponse)

        // The handler is called directly with the logout menu item rather than through a drawer
        // tap.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_logout))
        assertEquals(Dashboard::class.java.name, nextStarted().component!!.className)
        assertNull(prefs.getUserdata(home))
        assertNull(DataHolder.loginResponse)
        assertTrue(home.isFinishing)
    }
}
