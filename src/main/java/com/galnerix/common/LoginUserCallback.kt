/*
 * Handles a user login response. On HTTP success with status 1, it stores the response in
 * DataHolder, shows the server message in a centred toast and opens the OTP screen. The activity
 * passed in must be a LoginActivity, because it is cast to one. Status values other than 1 and
 * HTTP errors show a dialog, and network failures dismiss the loader and show the error text.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.galnerix.AppExtension
import com.galnerix.activities.LoginActivity
import com.galnerix.network.LoginResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginUserCallback(
    private val activity: Activity,
    private val context: Context
) : Callback<LoginResponse> {
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        try {
            if (response.isSuccessful) {
                // The loader is dismissed before the body is read, so it is already closed if the
                // !! below throws.
                AppExtension.dismissLoader()
                if (response.body()!!.status == 1) {
                    DataHolder.loginResponse = response.body()!!
                    println("Login status")
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    (activity as LoginActivity).openOtpScreen()
                } else {
                    AppExtension.showDialog(activity, "Login Failed!!!", response.body()!!.msg)
                }
            } else {
                AppExtension.showDialog(activity, "Failed!!!", "Login failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // Exceptions here, such as a null body or a failed cast, are only printed, and no
            // dialog is shown.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Login failed", t.message.toString())
    }
}
