/*
 * Handles the response of a login sent with a LoginRequestHrAgBr body. On status 1 it records the
 * request's userID as the user name and keeps the response in DataHolder. It then replaces the
 * stored data with that response, shows the server message and opens the home screen for the given
 * userRole. Other statuses, HTTP errors, exceptions and network failures each show a failure
 * dialog.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.galnerix.AppExtension
import com.galnerix.activities.LoginHrAgBrActivity
import com.galnerix.network.LoginRequestHrAgBr
import com.galnerix.network.LoginResponseHrAgBr

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginUserHrAgBrCallback(
    private val activity: Activity,
    private val prefManager: PrefManager,
    private val body: LoginRequestHrAgBr,
    private val context: Context,
    private val userRole: String
) : Callback<LoginResponseHrAgBr> {
    override fun onResponse(call: Call<LoginResponseHrAgBr>, response: Response<LoginResponseHrAgBr>) {
        try {
            if (response.isSuccessful) {
                AppExtension.dismissLoader()
                if (response.body()!!.status == 1) {
                    // The user name comes from the request body rather than the response, so this
                    // callback must be built with the same body that was sent.
                    prefManager.setUserName(body.userID)
                    DataHolder.loginResponseHrAgBr = response.body()!!
                    println("Login response: %%% ${response.body()}")
                    // The old stored data is deleted before the full response is saved in its
                    // place.
                    prefManager.deleteUserDataHrAgBr(context)
                    prefManager.saveUserDataHrAgBr(context, response.body()!!)
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    (activity as LoginHrAgBrActivity).openHrAgBrHome(userRole)

                } else {
                    // A status other than 1 shows the server's msg; the loader is already closed
                    // at this point.
                    AppExtension.showDialog(activity, "Login Failed!!!", response.body()!!.msg)
                }
            } else {
                // A non-2xx HTTP status shows a fixed message and then closes the loader.
                AppExtension.showDialog(activity, "Failed!!!", "Login failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // The loader has already been dismissed on the success path, so only the dialog is left
            // to show.
            e.printStackTrace()
            AppExtension.showDialog(activity, "Failed!!!", "Login failed")
        }

    }

    override fun onFailure(call: Call<LoginResponseHrAgBr>, t: Throwable) {
        AppExtension.dismissLoader()
        // Network failures show t.message, or "null" when it has none, under their own title.
        AppExtension.showDialog(activity, "Login failed1", t.message.toString())
    }
}
