/*
 * Tests the claim intimation form. Its member spinner is filled from the backend, and a valid
 * submit reaches Backend.intimate and shows the reference the backend returns. A missing member,
 * or an amount the backend refuses, leaves nothing recorded. filledForm() brings every test to the
 * same state, varying only the member and the amount. The requests that were sent are read back
 * from the backend handle that freshApp() returns.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.pick
import com.galnerix.dialogMessage
import com.galnerix.drawerTap
import com.galnerix.employeeHome
import com.galnerix.entries
import com.galnerix.freshApp
import com.galnerix.type
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClaimIntimationFragmentTest {

    /** The claim intimation form with its members listed, member [member] picked and every field typed. */
    private fun filledForm(member: String, amount: String): HomeActivity {
        val home = employeeHome(R.id.nav_claim_intimation)
        val members = home.findViewById<Spinner>(R.id.claim_member)
        // The three entries are the hint plus E1001's two members, so the wait ends only once the
        // members have been fetched.
        assertTrue(waitFor { members.adapter?.count == 3 })
        assertEquals(listOf("Select Member", "Rahul Mehta", "Neha Mehta"), entries(members))
        pick(members, member)
        // Every other field gets a fixed valid value, so a refusal can only come from the member
        // or the amount under test.
        type(home.window.decorView, R.id.claim_phone to "9876500011", R.id.claim_email to "rahul.mehta@mail.example",
            R.id.claim_type to "Cashless", R.id.claim_amount to amount, R.id.claim_state to "Maharashtra",
            R.id.claim_city to "Mumbai", R.id.claim_hospital_name to "Lifeline Hospital",
            R.id.claim_admission_date to "02/05/2024", R.id.claim_disease to "Fever", R.id.claim_admission_type to "Emergency")
        return home
    }

    @Test
    fun membersListedThenSubmitSendsTheIntimationShowsItsReferenceAndClearsTheForm() {
        val backend = freshApp()
        val home = filledForm("Neha Mehta", "25000")
        home.findViewById<Button>(R.id.btn_submit_claim_intimation).performClick()

        // intimate() records a request only after the card, hospital name, admission date and
        // amount pass, so one entry means the submit was accepted.
        assertTrue(waitFor { backend.intimations.size == 1 })
        val sent = backend.intimations[0]
        // The picked member's card is what is sent. Neha Mehta's card ends in -2, while Rahul
        // Mehta's card in the e-card tests ends in -1.
        assertEquals("UN2001-E1001-2", sent["CardNO"].asString)
        assertEquals("Neha Mehta", sent["PatientName"].asString)
        assertEquals("GRP2001", sent["PolicyNo"].asString)
        // 700001 is the first reference after a reset, because Backend.reset() starts
        // nextReference there. The name comes from the member whose card matched.
        assertTrue(waitFor { dialogMessage() == "Claim intimated for Neha Mehta, reference number 700001" })
        assertEquals("", home.findViewById<EditText>(R.id.claim_hospital_name).text.toString())
        // Position 0 is the hint, so the member choice is cleared along with the text fields.
        assertEquals(0, home.findViewById<Spinner>(R.id.claim_member).selectedItemPosition)
    }

    @Test
    fun leavingTheScreenRightAfterTheSubmitStillShowsTheReference() {
        freshApp()
        val home = filledForm("Neha Mehta", "25000")
        home.findViewById<Button>(R.id.btn_submit_claim_intimation).performClick()
        // The screen is left only once that dialog has closed. The reference dialog checked next
        // must therefore outlive the fragment that sent the request.
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == false })  // the loader gone
        drawerTap(home, R.id.nav_home)
        assertEquals("Claim intimated for Neha Mehta, reference number 700001", dialogMessage())
    }

    @Test
    fun submitWithoutAMemberIsRefused() {
        val backend = freshApp()
        val home = filledForm("Select Member", "25000")
        home.findViewById<Button>(R.id.btn_submit_claim_intimation).performClick()
        // This is read without waiting, and the backend list must stay empty. The refusal is
        // expected at once, with nothing recorded.
        assertEquals("Select Member", dialogMessage())
        assertTrue(backend.intimations.isEmpty())
    }

    @Test
    fun amountTheBackendRefusesIsToldAndTheFormKept() {
        val backend = freshApp()
        val home = filledForm("Rahul Mehta", "0")
        home.findViewById<Button>(R.id.btn_submit_claim_intimation).performClick()
        // intimate() refuses any amount that parses to 0 or less, and the app is expected to show
        // that message as a toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Invalid requested amount" })
        assertTrue(backend.intimations.isEmpty())
        // The hospital name is still there, so a refused submit keeps what was typed.
        assertEquals("Lifeline Hospital", home.findViewById<EditText>(R.id.claim_hospital_name).text.toString())
    }
}
