/*
 * Reports the result of an OTP resend request. A success with status 1 only shows the server
 * message in a centred toast, with no navigation and nothing stored. Other statuses, HTTP errors,
 * exceptions and network failures each show a dialog about the failed resend, using the server's
 * msg when the body has one.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.galnerix.AppExtension
import com.galnerix.network.LoginResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpResendCallback(
    private val activity: Activity,
    private val context: Context
) : Callback<LoginResponse> {

    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        try {
            if (response.isSuccessful) {
                // The loader is closed before the body is read, so the catch below only needs to
                // show the dialog.
                AppExtension.dismissLoader()
                if (response.body()!!.status == 1) {
                    println("Login status")
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    // A status other than 1 shows the server's own explanation instead of the
                    // fixed text.
                    AppExtension.showDialog(activity, "Resend OTP failed!!!", response.body()!!.msg)
                }
            } else {
                // A non-2xx HTTP status has no body to read, so fixed text is shown.
                AppExtension.showDialog(activity, "Failed!!!", "Resend OTP failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // Errors such as a null body are printed and shown as a failed resend.
            e.printStackTrace()
            AppExtension.showDialog(activity, "Failed!!!", "Resend OTP failed")
        }
    }

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Resend OTP failed", t.message.toString())
    }
}
