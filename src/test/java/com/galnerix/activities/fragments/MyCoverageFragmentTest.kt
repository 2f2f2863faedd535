/*
 * Tests the coverage screen for two kinds of login. A user of an individual policy with no
 * employee code lands on the policy and opens dependents, bank details and claim details from it.
 * An employee's dependents screen instead loads the policy by itself. listed() returns the member
 * count and the first card's name together, so one assertion covers both.
 */
package com.galnerix.activities.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.BankDetailsActivity
import com.galnerix.activities.HomeActivity
import com.galnerix.activities.MemberDetailsActivity
import com.galnerix.common.DataHolder
import com.galnerix.freshApp
import com.galnerix.loggedIn
import com.galnerix.open
import com.galnerix.waitFor

import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCoverageFragmentTest {

    /** How many members the list holds, and the name on the first card. */
    private fun listed(recycler: RecyclerView) = recycler.adapter!!.itemCount to
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.member_name).text.toString()

    @Test
    fun aUserWithoutEmployeeCodeLandsOnThePolicyAndOpensDependentsClaimDetailsAndBankDetails() {
        freshApp()
        // This is an empty employee code on an individual policy. Backend.members returns every
        // member of a non-group policy, which is why the dependents and claims below are the whole
        // policy's.
        loggedIn(emp = "", policy = "IND1001", type = "Individual", role = "Individual")
        val home = open(HomeActivity::class.java)
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        // The coverage screen is shown at start, and its policy number text is the sign that the
        // fetch has finished.
        assertTrue(waitFor { text(R.id.tv_policy_number_value) == "IND1001" })
        // Without an employee code the home item stays hidden, unlike the employee case in
        // EmployeeHomeFragmentTest.
        assertFalse(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isVisible)
        assertEquals("United Shield Insurance", text(R.id.tv_insurance_company_name))
        assertEquals("Asha Rao", text(R.id.tv_policy_holder_name))
        assertEquals("Family Health Plus", text(R.id.tv_product_type_value))
        assertEquals("31/03/2025", text(R.id.tv_policy_end_date))
        val app = shadowOf(RuntimeEnvironment.getApplication())

        home.findViewById<View>(R.id.dependents_layout).performClick()
        val dependents = app.nextStartedActivity
        assertEquals(MemberDetailsActivity::class.java.name, dependents.component!!.className)
        // The started intent is used to open the activity, so it gets the same extras the click
        // put in.
        val members = open(MemberDetailsActivity::class.java, dependents)
        // Two members are listed, with the policy holder Asha Rao first.
        assertEquals(2 to "Asha Rao", listed(members.findViewById(R.id.member_details_recycler)))

        home.findViewById<View>(R.id.bank_layout).performClick()
        assertEquals(BankDetailsActivity::class.java.name, app.nextStartedActivity.component!!.className)

        home.findViewById<View>(R.id.claim_details_layout).performClick()
        // Claim details open as a fragment inside the same activity, not as a new activity.
        assertTrue(waitFor {
            home.supportFragmentManager.findFragmentById(R.id.frame_fragment_container) is ClaimDetailsFragment &&
                home.findViewById<RecyclerView>(R.id.claim_details_recycler)?.adapter?.itemCount == 3
        })
    }

    @Test
    fun dependentsScreenFetchesThePolicyItselfWhenNoneIsHeld() {
        freshApp()
        loggedIn()
        // Opened with no intent, the screen is handed no policy and must fetch one.
        val members = open(MemberDetailsActivity::class.java)
        val recycler = members.findViewById<RecyclerView>(R.id.member_details_recycler)
        // This waits both for the first row and for DataHolder.policyDetailsResponse, which the
        // fetch fills.
        assertTrue(waitFor { recycler.findViewHolderForAdapterPosition(0) != null && DataHolder.policyDetailsResponse != null })
        // For a group policy with an employee code, Backend.members gives only that employee
        // code's members, and Rahul Mehta's row comes first.
        assertEquals(2 to "Rahul Mehta", listed(recycler))
    }
}
