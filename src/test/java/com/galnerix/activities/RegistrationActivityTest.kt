/*
 * Tests individual sign-up. The app starts from the splash screen so the company list is loaded,
 * the Individual role is chosen and Sign up is tapped on the login. The form is then filled with
 * company GI, a policy number, an email and a mobile. A valid form leads through the OTP screen to
 * home with the user saved, and an invalid email is refused before any SMS.
 */
package com.galnerix.activities

import android.widget.Spinner

import com.galnerix.R
import com.galnerix.chooseRole
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.enter
import com.galnerix.freshApp
import com.galnerix.network.CompanyList
import com.galnerix.nextStarted
import com.galnerix.opened
import com.galnerix.dialogMessage
import com.galnerix.tap
import com.galnerix.text
import com.galnerix.type
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {

    /** The app's start (which fetches the companies), the individual role, then "sign up" on the login. */
    private fun filledForm(email: String): RegistrationActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // Waits for both the company list and the splash's next screen. It then clears the started
        // activities so the next opened() finds the screens this flow starts.
        assertTrue(waitFor { DataHolder.companyDataList != null && app.peekNextStartedActivity() != null })
        app.clearNextStartedActivities()
        chooseRole("Individual", LoginActivity::class.java).tap(R.id.sign_up)
        val form = opened(RegistrationActivity::class.java)
        val spinner = form.findViewById<Spinner>(R.id.spinner)
        // Finds the company by its key rather than its position, so the spinner order does not
        // matter.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as CompanyList).key == "GI" })
        // Waits until the pick is recorded in DataHolder; the result is not checked.
        waitFor { DataHolder.companyCodePosition != 0 }
        form.type(R.id.reg_policy_id, "IND1002")
        form.type(R.id.emailId, email)
        form.type(R.id.mobile, "9876500002")
        return form
    }

    @Test
    fun registrationSendsAnOtpWhoseCodeOpensHome() {
        val backend = freshApp()
        filledForm("meera@example.com").tap(R.id.btn_reg_page)
        val otp = opened(OtpActivity::class.java)
        assertEquals("9876500002", otp.text(R.id.textView_number))
        otp.enter(backend.lastOtp("9876500002")!!)
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        val user = PrefManager(otp).getUserdata(otp)!!
        assertEquals("IND1002", user.policyID)
        // The email typed in the form is stored with the user.
        assertEquals("meera@example.com", user.regEmail)
    }

    @Test
    fun anInvalidEmailIsRefused() {
        val backend = freshApp()
        filledForm("meera@example").tap(R.id.btn_reg_page)
        // This address differs from the accepted one only by the missing .com.
        assertEquals("Invalid email id", dialogMessage())
        assertTrue(backend.sms.isEmpty())
    }
}
