/*
 * Walks every icon of the employee home screen. Each icon must open its fragment in the main
 * container, and that fragment's data must arrive before Back returns to the home fragment for the
 * next icon. The app is reset and logged in once, and HomeActivity is opened a single time for the
 * whole walk. Each step therefore starts from the home fragment that the previous Back restored.
 */
package com.galnerix.activities.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.common.DataHolder
import com.galnerix.freshApp
import com.galnerix.loggedIn
import com.galnerix.open
import com.galnerix.waitFor

import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmployeeHomeFragmentTest {

    @Test
    fun eachHomeIconOpensItsDrawerScreen() {
        freshApp()
        loggedIn()
        val home = open(HomeActivity::class.java)
        // This is evaluated again at each call, so it gives the fragment now in the container, not
        // the one present when the lambda was made.
        val shown = { home.supportFragmentManager.findFragmentById(R.id.frame_fragment_container) }
        // A missing view gives the text "null" here rather than throwing. A check against it then
        // just stays false while waitFor retries.
        val text = { id: Int -> home.findViewById<TextView>(id)?.text.toString() }
        assertTrue(shown() is EmployeeHomeFragment)
        // The home item is visible for an employee, whereas MyCoverageFragmentTest shows it hidden
        // for a user without an employee code.
        assertTrue(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isVisible)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.cardView).visibility)

        // Each icon, the screen it opens, and the sign that the screen's data has come (before Back leaves it).
        val screens = listOf(
            Triple(R.id.downloadECards, MemberDetailsFragment::class.java) {
                // Two rows means the two members listed under E1001.
                home.findViewById<RecyclerView>(R.id.member_details_recycler_fragment)?.adapter?.itemCount == 2 },
            Triple(R.id.myCoverage, MyCoverageFragment::class.java) { text(R.id.tv_policy_number_value) == "GRP2001" },
            Triple(R.id.networkList, NetworkHospitalsFragment::class.java) {
                DataHolder.companyDataList != null && DataHolder.statesList != null },
            Triple(R.id.claimStatus, ClaimDetailsFragment::class.java) {
                home.findViewById<RecyclerView>(R.id.claim_details_recycler)?.adapter?.itemCount == 3 },
            Triple(R.id.claimForm, DownloadsFragment::class.java) { DataHolder.documents != null },
            Triple(R.id.claimIntimation, ClaimIntimationFragment::class.java) { DataHolder.memberCardDetailsResponse != null },
            Triple(R.id.faqs, FaqFragment::class.java) { DataHolder.faqResponse != null },
            Triple(R.id.feedbackForm, FeedbackFragment::class.java) {
                text(R.id.tv_question1) == "How easy was it to find a network hospital?" },
        )
        for ((icon, screen, loaded) in screens) {
            home.findViewById<View>(icon).performClick()
            // The class's simple name is the failure message, so a failing step names its screen.
            assertTrue(screen.simpleName, waitFor { screen.isInstance(shown()) && loaded() })
            home.onBackPressed()
            assertTrue(waitFor { shown() is EmployeeHomeFragment })
        }
    }
}
