/*
 * Completes OTP verification from a Retrofit ResponseBody result. After a 2xx response with a body
 * it waits one second. On status 1 it then replaces the stored user with one built from request
 * data held in DataHolder and opens the home screen. Email and mobile come from the login response
 * when pageName is Login, ignoring case, and from the registration request otherwise, so the
 * matching DataHolder fields must be set before this callback runs. Other statuses, non-2xx
 * responses and network failures end in a dialog.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.activities.OtpActivity
import com.galnerix.network.ResponseBody
import com.galnerix.network.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOtpCallback(
    private val activity: Activity,
    private val prefManager: PrefManager,
    private val context: Context,
    private val pageName: String?
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Verification failed",
            t.message.toString()
        )
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        try {
            // A success without a body goes to the failure dialog, as the delayed block reads it.
            if (response.isSuccessful && response.body() != null) {
                AppExtension.dismissLoader()
                val handler = Handler()
                // Because of the one-second delay, this block runs after onResponse has already
                // returned.
                handler.postDelayed({
                    Log.d(
                        "Response status",
                        response.body()!!.msg
                    )
                    if (response.body()!!.status == 1) {

                        // Stored user data is deleted first, then replaced by the user saved
                        // below.
                        prefManager.deleteUserData(context)
                        // Policy ID, type and employee code come from the login OTP request, which
                        // must be non-null when this block runs.
                        val user = User(
                            DataHolder.loginOtpRequest!!.policyID,
                            DataHolder.loginOtpRequest!!.policyType,
                            DataHolder.loginOtpRequest!!.empCode
                        )

                        // With ignoreCase true, "Login", "LOGIN" and "login" all match. A null
                        // pageName is not equal, so it takes the registration branch.
                        if (pageName.equals("Login", true)) {
                            user.regEmail = DataHolder.loginResponse!!.regEmail
                            user.regMobileno = DataHolder.loginResponse!!.regMobileno
                            // Only the login path sets the company logo.
                            user.empCompLogo = DataHolder.loginResponse!!.complogo
                        } else {
                            user.regEmail = DataHolder.registrationRequest!!.emailID
                            user.regMobileno = DataHolder.registrationRequest!!.mobileNo
                        }
                        prefManager.saveUserData(context, user)

                        val toast = Toast.makeText(
                            context.applicationContext,
                            response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        (activity as OtpActivity).openHome()
                        DataHolder.otpRequest = null

                    } else {
                        println("Hello")
                        AppExtension.showDialog(
                            activity,
                            "Failed!!!",
                            response.body()!!.msg
                        )
                    }
                }, 1000)
            } else {
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    "Verification failed"
                )
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
