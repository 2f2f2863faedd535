/*
 * Handles the result of an employee login request and sends the user either to an OTP step or
 * straight to the home screen. On a successful body with status 1, the response is kept in
 * DataHolder. If otpoption is "y" in any letter case, resend and login-with-OTP requests are built
 * from the response and the OTP screen opens. Otherwise the stored user data is replaced and the
 * home screen opens. Other statuses, HTTP errors, exceptions and network failures end in a dialog,
 * and the activity passed in must be a LoginHrAgBrActivity because both navigation paths cast to
 * it.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.galnerix.AppExtension
import com.galnerix.activities.LoginHrAgBrActivity
import com.galnerix.network.LoginBody
import com.galnerix.network.LoginResponse
import com.galnerix.network.OTPResend
import com.galnerix.network.User

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginEmployeeCallback(
    private val activity: Activity,
    private val prefManager: PrefManager,
    private val context: Context
) : Callback<LoginResponse> {
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        try {
            if (response.isSuccessful) {
                // The !! makes a successful response with an empty body throw, and the catch below
                // turns that into the generic failure dialog and dismisses the loader.
                val loginResponse = response.body()!!
                // The loader is dismissed before the status check, so it is closed whether or not
                // status is 1.
                AppExtension.dismissLoader()
                if (loginResponse.status == 1) {
                    // The response is stored before branching, so it is available on both the OTP
                    // path and the direct-home path.
                    DataHolder.loginResponse = loginResponse
                    // OTP screen
                    if (loginResponse.otpoption.lowercase() == "y") {
                        // Both requests are stored for the OTP screen to resend the code and
                        // finish the login; they must be set before openOtpScreen() runs.
                        DataHolder.otpRequest = OTPResend(
                            policyID = loginResponse.policyID,
                            empCode = loginResponse.empCode,
                            regEmail = loginResponse.regEmail,
                            regMobileno = loginResponse.regMobileno,
                            policyType = loginResponse.policyType
                            )
                        DataHolder.loginOtpRequest = LoginBody(
                            policyID = loginResponse.policyID,
                            policyType = loginResponse.policyType,
                            empCode = loginResponse.empCode,
                            underwriterCode = loginResponse.underwriterCode,
                            otp = 0
                        )
                        (activity as LoginHrAgBrActivity).openOtpScreen()
                    } else {
                        // Any previously stored user data is cleared before the new User built
                        // from this response is saved.
                        prefManager.deleteUserData(context)
                        val userObject = User(
                            policyID = loginResponse.policyID,
                            policyType = loginResponse.policyType,
                            empCode = loginResponse.empCode,
                            regEmail = loginResponse.regEmail,
                            regMobileno = loginResponse.regMobileno,
                            complogo = loginResponse.complogo
                        )
                        prefManager.saveUserData(context, userObject)
                        println("Login status")
                        // The toast shows the server's own msg, centred on screen, just before the
                        // home screen opens.
                        val toast = Toast.makeText(
                            context.applicationContext,
                            response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        (activity as LoginHrAgBrActivity).openHome()
                    }
                } else {
                    // A status other than 1 shows the server's msg in a dialog; the loader was
                    // already dismissed above.
                    AppExtension.showDialog(activity, "Login Failed!!!", response.body()!!.msg)
                }
            } else {
                // This branch covers a non-2xx HTTP status, where no body is read.
                AppExtension.showDialog(activity, "Failed!!!", "Login failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // A failed cast of the activity lands here too, so it shows the same generic failure
            // dialog.
            e.printStackTrace()
            AppExtension.showDialog(activity, "Failed!!!", "Login failed")
            AppExtension.dismissLoader()
        }
    }

    /**
     * A null t.message is shown as the text "null", because toString() is called on it.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Login failed", t.message.toString())
    }
}
