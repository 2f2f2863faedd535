/*
 * Tests the grievance form. submit() fills every field with fixed values except the mobile number
 * and the claim number, then presses submit. The tests check what Backend.grievance recorded, the
 * messages shown, and whether the form is cleared or kept. Success clears the form, while a
 * refusal leaves the grievance list empty and the fields filled.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.EditText

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.dialogMessage
import com.galnerix.drawerTap
import com.galnerix.employeeHome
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
class GrievanceFragmentTest {

    /** The grievance form, filled in with mobile number [mobile] and claim number [claim], submitted. */
    private fun submit(mobile: String, claim: String): HomeActivity {
        val home = employeeHome(R.id.nav_grievance_form)
        type(home.window.decorView, R.id.grievance_name to "Rahul Mehta", R.id.grievance_emailId to "rahul.mehta@mail.example",
            R.id.grievance_phone to mobile, R.id.grievance_policy_no to "GRP2001", R.id.grievance_empCode to "E1001",
            R.id.grievance_claim_no to claim, R.id.grievance_query to "Claim settlement is delayed")
        home.findViewById<Button>(R.id.btn_submit_grievance).performClick()
        return home
    }

    @Test
    fun submitSendsTheGrievanceShowsSuccessAndClearsTheForm() {
        val backend = freshApp()
        val home = submit("9876500011", "CL24011")
        // grievance() appends only after every check passes, so one entry means the submission was
        // accepted.
        assertTrue(waitFor { backend.grievances.size == 1 })
        assertEquals("Claim settlement is delayed", backend.grievances[0]["Query"].asString)
        assertEquals("CL24011", backend.grievances[0]["Claimno"].asString)
        // The reference is GRV plus the count of stored grievances in four digits, so the first
        // after a reset is GRV0001.
        assertTrue(waitFor { dialogMessage() == "Grievance registered, reference GRV0001" })
        // An emptied name field shows the form was cleared after success.
        assertEquals("", home.findViewById<EditText>(R.id.grievance_name).text.toString())
    }

    @Test
    fun leavingTheScreenRightAfterTheSubmitStillShowsTheSuccess() {
        freshApp()
        val home = submit("9876500011", "CL24011")
        // The screen is left only once that dialog has closed, and the success message must still
        // be shown afterwards.
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == false })  // the loader gone
        drawerTap(home, R.id.nav_home)
        assertEquals("Grievance registered, reference GRV0001", dialogMessage())
    }

    @Test
    fun shortMobileNumberIsRefused() {
        val backend = freshApp()
        // Five digits fail the ten-digit rule. The claim number is left blank, so it plays no
        // part.
        submit("98765", "")
        // This is read without waiting, so the refusal is expected at once, with nothing stored.
        assertEquals("Invalid mobile number", dialogMessage())
        assertTrue(backend.grievances.isEmpty())
    }

    @Test
    fun claimTheBackendDoesNotKnowIsToldAndTheFormKept() {
        val backend = freshApp()
        val home = submit("9876500011", "CL99999")
        // grievance() looks the claim up among the claims of policy GRP2001 and refuses an unknown
        // one with this text. The app is expected to show that text as a toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Claim CL99999 not found in policy GRP2001" })
        assertTrue(backend.grievances.isEmpty())
        // The typed name survives, so a refused submission keeps the form.
        assertEquals("Rahul Mehta", home.findViewById<EditText>(R.id.grievance_name).text.toString())
    }
}
