/*
 * Checks that the HR home keeps its drawer-chosen fragment when the activity is recreated, as on
 * rotation. Each test logs in as Group HR, taps a drawer item and lets an optional hook act on the
 * first instance. It then recreates the activity and checks what the new instance shows. The main
 * looper is idled after setup and after recreation, so posted fragment work has run before the
 * next step.
 */
package com.galnerix.activities

import android.os.Looper
import android.widget.Button
import android.widget.TextView

import com.galnerix.R
import com.galnerix.activities.fragments.AuthFormFragment
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.activities.fragments.HomeFragmentHrAgBr
import com.galnerix.activities.fragments.MemberDetailsFragment
import com.galnerix.drawerTap
import com.galnerix.freshApp
import com.galnerix.logIn
import com.galnerix.nextStarted
import com.galnerix.shown
import com.galnerix.type
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityHrAgBrTest {

    /** The HR home after a tap on drawer item [item], then rotated: its recreated activity. */
    private fun rotatedAfter(item: Int, before: (HomeActivityHrAgBr) -> Unit = {}): HomeActivityHrAgBr {
        freshApp()
        logIn("Group HR", "hr.acme", "Acme@2024")
        // The home is built from the intent that the login started, so it opens as the app would
        // open it.
        val controller = Robolectric.buildActivity(HomeActivityHrAgBr::class.java, nextStarted()).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        drawerTap(controller.get(), item)
        // The hook runs on the first instance before recreate, so whatever it leaves open is what
        // the recreation must handle.
        before(controller.get())
        return controller.recreate().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aDrawerScreenOutlivesARotationAndBackStillReturnsHome() {
        val hr = rotatedAfter(R.id.nav_health_tips)
        assertTrue(shown(hr) is HealthTipsFragment)
        assertEquals("Health Tips", hr.findViewById<TextView>(R.id.txt_toolbar_title_home).text)
        // Back on the recreated activity must still lead to the home fragment, which shows the
        // back stack survived as well.
        hr.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(hr) is HomeFragmentHrAgBr)
    }

    @Test
    fun theMemberFormOutlivesARotationWithItsEmployeeSearchOpen() {
        val hr = rotatedAfter(R.id.nav_e_card) {
            type(shown(it)!!.requireView(), R.id.auth_policy_no to "GRP2001")
            it.findViewById<Button>(R.id.btn_search_employee).performClick()
            assertTrue(waitFor { shown(it)!!.childFragmentManager.fragments.isNotEmpty() })
        }
        val form = shown(hr) as AuthFormFragment
        // The employee search sheet opened before rotation is gone afterwards. The form itself
        // kept GRP2001: only the employee code is typed again before submitting.
        assertTrue(form.childFragmentManager.fragments.isEmpty())
        type(form.requireView(), R.id.auth_emp_code to "E1002")
        hr.findViewById<Button>(R.id.btn_submit_auth).performClick()
        assertTrue(waitFor { shown(hr) is MemberDetailsFragment })
    }
}
