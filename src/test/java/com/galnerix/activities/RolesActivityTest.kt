/*
 * Tests the role picker. Each tile saves the role in PrefManager and opens its login screen, and
 * the Group HR tile is saved and titled as HR. An individual whose user data is already saved
 * skips the login and goes home.
 */
package com.galnerix.activities

import android.view.View

import com.galnerix.R
import com.galnerix.chooseRole
import com.galnerix.common.PrefManager
import com.galnerix.freshApp
import com.galnerix.network.User
import com.galnerix.nextStarted
import com.galnerix.tapRole
import com.galnerix.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RolesActivityTest {

    @Test
    fun individualTileSavesTheRoleAndOpensThePolicyLogin() {
        freshApp()
        val login = chooseRole("Individual", LoginActivity::class.java)
        assertEquals("Individual", PrefManager(login).getUserRole())
        assertEquals("Login as Individual", login.text(R.id.textDashboard))
        // The employee code field is hidden for individuals.
        assertEquals(View.GONE, login.findViewById<View>(R.id.emp_code_layout).visibility)
    }

    @Test
    fun groupHrTileSavesTheRoleAsHrAndOpensTheUserLogin() {
        freshApp()
        val login = chooseRole("Group HR", LoginHrAgBrActivity::class.java)
        assertEquals("HR", PrefManager(login).getUserRole())
        assertEquals("Login as HR", login.text(R.id.textDashboard))
    }

    @Test
    fun aLoggedInIndividualGoesStraightHome() {
        freshApp()
        val app = RuntimeEnvironment.getApplication()
        // A user saved beforehand is what sends this tile straight to home.
        PrefManager(app).saveUserData(app, User("IND1001", "Individual", ""))
        tapRole("Individual")
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }
}
