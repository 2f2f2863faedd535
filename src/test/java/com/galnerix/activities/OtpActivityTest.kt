/*
 * Tests the OTP screen. An incoming SMS broadcast fills in the code, and Resend stays disabled
 * until its countdown ends, then asks for a new code. Empty or wrong codes are refused and no
 * further screen opens. Codes are read back from the test backend's SMS log, so no test assumes a
 * fixed value.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import android.view.View

import com.galnerix.R
import com.galnerix.dialogMessage
import com.galnerix.enter
import com.galnerix.freshApp
import com.galnerix.logIn
import com.galnerix.nextStarted
import com.galnerix.opened
import com.galnerix.requestOtp
import com.galnerix.tap
import com.galnerix.text
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OtpActivityTest {

    /** An SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU: from 5556, UCS-2 text. */
    private fun smsReceived(text: String): Intent {
        // These header octets are fixed for every message. Only the length octet and the body
        // below change with the text.
        val head = "000404815565000842302121000000".chunked(2).map { it.toInt(16).toByte() }
        // UCS-2 text is encoded as UTF-16 big-endian, two bytes per character.
        val body = text.toByteArray(Charsets.UTF_16BE)
        // The single length octet counts body bytes, so a 20-character text gives 40.
        val pdu = (head + body.size.toByte() + body.toList()).toByteArray()
        return Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(pdu))
            .putExtra("format", "3gpp")
    }

    @Test
    fun anIncomingSmsFillsInTheOtp() {
        val backend = freshApp()
        val otp = requestOtp()
        // The broadcast carries the exact text of the last SMS the backend sent.
        RuntimeEnvironment.getApplication().sendBroadcast(smsReceived(backend.sms.last().text))
        assertTrue(waitFor { otp.text(R.id.otp) == backend.lastOtp("9876500001") })
    }

    @Test
    fun resendAfterTheCountdownSendsANewCodeThatLogsIn() {
        val backend = freshApp()
        val otp = requestOtp()
        assertFalse(otp.findViewById<View>(R.id.resend).isEnabled)
        // This advances 61 seconds of looper time. The enabled Resend below shows the countdown
        // has ended by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(otp.findViewById<View>(R.id.resend).isEnabled)
        otp.tap(R.id.resend)
        // A second SMS shows Resend asked for a new code, and the newest code then logs in.
        assertTrue(waitFor { backend.sms.size == 2 })
        otp.enter(backend.lastOtp("9876500001")!!)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun anEmployeesResendShowsTheBackendsReply() {
        val backend = freshApp()
        logIn("Employee", "E1002", "E100201121991")
        val otp = opened(OtpActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        otp.tap(R.id.resend)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "OTP sent to XXXXXX0012" })
        // Both the login and the resend sent an SMS to this employee's mobile.
        assertEquals(2, backend.sms.count { it.mobile == "9876500012" })
    }

    @Test
    fun anEmptyOtpIsRefused() {
        freshApp()
        val otp = requestOtp()
        otp.tap(R.id.btn_otp_page)
        assertEquals("OTP cannot be blank", dialogMessage())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aWrongOtpIsRefusedWithTheBackendsMessage() {
        val backend = freshApp()
        val otp = requestOtp()
        // Flipping the lowest bit always gives a different number, for example 4821 becomes 4820.
        otp.enter((backend.lastOtp("9876500001")!!.toInt() xor 1).toString())
        assertEquals("Invalid OTP", dialogMessage())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
