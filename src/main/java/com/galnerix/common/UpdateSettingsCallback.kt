/*
 * Handles the result of a Retrofit call that returns ResponseBody, ending in a dialog, a toast or
 * a change of screen. A network failure shows the throwable's message in a dialog. A 2xx response
 * with status 1 shows the server message as a centred toast and asks the activity to open the OTP
 * screen. Any other status shows that message in a dialog, and a non-2xx response shows fixed
 * text. The loader is dismissed on each of these paths.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.activities.RegistrationActivity
import com.galnerix.network.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateSettingsCallback(
    private val activity: Activity,
    private val context: Context
) : Callback<ResponseBody> {
    override fun onFailure(
        call: Call<ResponseBody?>,
        t: Throwable
    ) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Registration failed",
            t.message.toString()
        )
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        try {
            if (response.isSuccessful) {
                AppExtension.dismissLoader()
                Log.d(
                    "Response status",
                    response.body()!!.msg
                )
                // Only status 1 counts as success. The activity must then be a
                // RegistrationActivity, or the cast throws and the catch below only prints it.
                if (response.body()!!.status == 1) {
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    (activity as RegistrationActivity).openOtpScreen()
                    // Returning here skips the failure dialog below.
                    return
                }
                println("Hello")
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    response.body()!!.msg
                )
            } else {
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    "Account creation failed"
                )
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
