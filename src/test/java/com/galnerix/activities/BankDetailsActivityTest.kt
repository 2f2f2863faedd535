/*
 * Drives BankDetailsActivity as a logged-in individual policyholder. It fills the form and
 * attaches a gallery photo, then checks either the upload that the backend replacement records or
 * the alert that refuses the form.
 */
package com.galnerix.activities

import android.view.View

import com.galnerix.attachFromGallery
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.loggedIn
import com.galnerix.open
import com.galnerix.waitFor

import kotlinx.android.synthetic.main.activity_bank_details.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BankDetailsActivityTest {

    /**
     * The stored user has an empty employee code and type Individual, which the upload's empcode
     * and policytype fields echo back. Selection 1 is the account type that the upload sends as
     * Savings. The closing one-second wait lets the attached photo's result be handled before the
     * test taps Submit.
     */
    private fun filledForm(ifsc: String): BankDetailsActivity {
        loggedIn(emp = "", policy = "IND1001", type = "Individual", role = "Individual")
        val screen = open(BankDetailsActivity::class.java)
        screen.bank_acct_holder_name.setText("Asha Rao")
        screen.bank_acct_name.setText("State Bank of India")
        screen.bank_acct_type.setSelection(1)
        screen.bank_acct_number.setText("123456789012")
        screen.bank_ifsc.setText(ifsc)
        attachFromGallery(screen, screen.upload_bank_proof)
        waitFor(1) { false }
        return screen
    }

    @Test
    fun submitsTheFormWithTheChequePhoto() {
        val backend = freshApp()
        val screen = filledForm("SBIN0001234")
        // The policy number comes from the stored user and is locked, and an Individual sees no
        // employee-code row.
        assertEquals("IND1001", screen.bank_policy_no.text.toString())
        assertFalse(screen.bank_policy_no.isEnabled)
        assertEquals(View.GONE, screen.bank_emp_code_layout.visibility)

        screen.btn_submit_bank.performClick()
        assertTrue(waitFor { backend.uploads.isNotEmpty() })
        val upload = backend.uploads.single()
        assertEquals("bank", upload.kind)
        // The file name is the account holder's name plus .jpg.
        assertEquals(listOf("IND1001", "", "Individual", "Asha Rao", "Savings", "123456789012", "SBIN0001234", "Asha Rao.jpg"),
            listOf("policyid", "empcode", "policytype", "acholdername", "actype", "acno", "ifsc", "filename").map { upload.fields[it].asString })
        // A first byte of 0xFF opens a JPEG, not the PNG that the gallery returned, so the photo
        // is re-encoded before it is sent.
        assertEquals(0xFF.toByte(), upload.content[0])
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Bank details of Asha Rao uploaded" })
    }

    @Test
    fun anEmptyIfscIsRefused() {
        val backend = freshApp()
        // The empty IFSC stops the form at an alert, before anything reaches the backend.
        filledForm("").btn_submit_bank.performClick()
        assertEquals("Invalid IFSC Code", dialogMessage())
        assertTrue(backend.uploads.isEmpty())
    }
}
