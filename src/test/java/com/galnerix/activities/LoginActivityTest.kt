/*
 * Tests the individual policy login. A known policy number leads to the OTP screen for the mobile
 * on file. Entering the code the test backend issued opens home and stores the user. An unknown
 * policy is refused with the backend's message and sends no SMS.
 */
package com.galnerix.activities

import com.galnerix.R
import com.galnerix.chooseRole
import com.galnerix.common.PrefManager
import com.galnerix.enter
import com.galnerix.freshApp
import com.galnerix.nextStarted
import com.galnerix.dialogMessage
import com.galnerix.requestOtp
import com.galnerix.tap
import com.galnerix.text
import com.galnerix.type

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun policyNumberThenTheIssuedOtpOpensHome() {
        val backend = freshApp()
        val otp = requestOtp("IND1001")
        assertEquals("9876500001", otp.text(R.id.textView_number))
        // lastOtp reads the code the backend sent to that mobile, so the test never needs a fixed
        // code.
        otp.enter(backend.lastOtp("9876500001")!!)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        val user = PrefManager(otp).getUserdata(otp)!!
        assertEquals("IND1001", user.policyID)
        assertEquals("Individual", user.policyType)
    }

    @Test
    fun anUnknownPolicyIsRefusedWithTheBackendsMessage() {
        val backend = freshApp()
        val login = chooseRole("Individual", LoginActivity::class.java)
        login.type(R.id.policy_id, "IND9999")
        login.tap(R.id.btn_login_page)
        assertEquals("Policy 'IND9999' not found", dialogMessage())
        // The refusal comes before any OTP is issued.
        assertTrue(backend.sms.isEmpty())
    }
}
