/*
 * Reacts to the login request's outcome with short messages and, on status 1, by moving on through
 * the fragment. A network failure and a non-2xx reply each hide the loader and show a "login
 * failed" dialog. A 2xx reply hides the loader first, then shows the server's msg as a centered
 * toast whichever status it carries.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.activities.fragments.AuthFormFragment
import com.galnerix.network.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the login request; a successful status hands control to the fragment
 * through showTarget.
 */
class AuthUserHrAgBrCallback(val activity: Activity, val context: Context, val fragment: AuthFormFragment) :
    Callback<ResponseBody> {
    /**
     * The dialog shows the throwable's message, which reads "null" when it has none.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Login failed", t.message.toString())
    }

    /**
     * A missing body makes the !! throw, which the catch below logs and shows as a failed login.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            if(response.isSuccessful) {
                // The loader is hidden before the body is read, so the exception path below never
                // leaves it on screen.
                AppExtension.dismissLoader()
                if (response.body()!!.status == 1) {
                    // The whole body is printed to standard output on each successful login.
                    println("Login response: %%% " + response.body())
                    Toast.makeText(context.applicationContext, response.body()!!.msg, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                    // The toast is queued before showTarget runs, so it is still shown after the
                    // fragment changes what is on screen.
                    fragment.showTarget()
                } else {
                    // Any status other than 1 keeps the user on the form and shows only the
                    // server's msg.
                    Toast.makeText(context.applicationContext, response.body()!!.msg, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }else{
                // Here the dialog is shown before the loader is hidden, which is the reverse of
                // the 2xx path.
                AppExtension.showDialog(activity, "Failed!!!", "Login failed")
                AppExtension.dismissLoader()
            }
        }catch (e: Exception){
            e.printStackTrace()
            // The catch shows the same dialog text as a non-2xx reply.
            AppExtension.showDialog(activity, "Failed!!!", "Login failed")
        }
    }
}
