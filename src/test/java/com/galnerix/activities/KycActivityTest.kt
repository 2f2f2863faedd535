/*
 * Tests the KYC proof upload screen as it starts with a member's extras. The heading repeats the
 * member and card number. A proof type must be chosen and a gallery photo attached before submit,
 * and a photo over 2 MB is refused when attached. A successful submit posts one upload of kind kyc
 * to the test backend that freshApp returns, then shows a toast.
 */
package com.galnerix.activities

import android.content.Intent

import com.galnerix.attachFromGallery
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.loggedIn
import com.galnerix.open
import com.galnerix.waitFor

import kotlinx.android.synthetic.main.activity_kyc.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KycActivityTest {

    /** KycActivity as an e-card row's "Upload KYC" starts it, for Neha Mehta of E1001. */
    private fun kycScreen(): KycActivity {
        // loggedIn runs first. The upload's policytype, Group, is not among the intent extras
        // below.
        loggedIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), KycActivity::class.java)
            .putExtra("memberName", "Neha Mehta").putExtra("cardNumber", "UN2001-E1001-2")
            .putExtra("empCode", "E1001").putExtra("policyNumber", "GRP2001")
        return open(KycActivity::class.java, intent)
    }

    @Test
    fun uploadsTheChosenProofWithItsPhoto() {
        val backend = freshApp()
        val screen = kycScreen()
        assertEquals("Identity proof of Neha Mehta (card UN2001-E1001-2)", screen.item_count.text.toString())
        // Spinner position 2 is sent as proofid "2", as the field check below shows.
        screen.kyc_proof_type.setSelection(2)
        attachFromGallery(screen, screen.upload_kyc_proof)
        // The condition never holds, so waitFor only runs out its limit of 1. This pauses so the
        // attached photo is in place before submit, and the result is ignored.
        waitFor(1) { false }
        screen.btn_submit_kyc.performClick()

        assertTrue(waitFor { backend.uploads.isNotEmpty() })
        val upload = backend.uploads.single()
        assertEquals("kyc", upload.kind)
        // The filename is the card number with .jpg added.
        assertEquals(listOf("GRP2001", "E1001", "Group", "UN2001-E1001-2", "2", "UN2001-E1001-2.jpg"),
            listOf("policyid", "empcode", "policytype", "cardid", "proofid", "filename").map { upload.fields[it].asString })
        assertTrue(upload.content.isNotEmpty())
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "KYC document of Neha Mehta uploaded" })
    }

    @Test
    fun noProofChosenOrNoPhotoIsRefusedAndAPhotoOver2MbIsNotTaken() {
        val backend = freshApp()
        val screen = kycScreen()
        screen.btn_submit_kyc.performClick()
        assertEquals("Select Proof Type", dialogMessage())

        screen.kyc_proof_type.setSelection(1)
        // 3L shl 20 is 3,145,728 bytes (3 MB), which is above the 2 MB limit.
        attachFromGallery(screen, screen.upload_kyc_proof, 3L shl 20)
        assertEquals("File Size is greater than 2 MB", dialogMessage())
        // The oversized photo was not kept, so submit still asks for an image.
        screen.btn_submit_kyc.performClick()
        assertEquals("Upload Proof Image", dialogMessage())
        assertTrue(backend.uploads.isEmpty())
    }
}
