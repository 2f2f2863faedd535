/*
 * Handles the reply to a request to email a card. Status 1 shows the server's msg as a centered
 * toast, and any other status shows it in a failure dialog. A non-2xx reply or an exception shows
 * a fixed "Email failed" dialog, and a network failure shows the throwable's message.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.network.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailCardCallback(val activity: Activity, val context: Context) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            if (response.isSuccessful) {
                // The loader is hidden before the body is touched, so the exception path below
                // never leaves it on screen.
                AppExtension.dismissLoader()
                // Log.d needs a non-null message, so a null msg or body throws here and the catch
                // shows the failure.
                Log.d("Response status", response.body()!!.msg)

                // On success the user sees only a brief toast, and no screen changes.
                if (response.body()!!.status == 1) {
                    Toast.makeText(context.applicationContext, response.body()!!.msg, Toast.LENGTH_SHORT)
                        .apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                } else {
                    println("Hello")
                    // A non-1 status uses the server's own text as the dialog message.
                    AppExtension.showDialog(activity, "Failed!!!", response.body()!!.msg)
                }
            } else {
                // Here the dialog is shown before the loader is hidden, which is the reverse of
                // the 2xx path.
                AppExtension.showDialog(activity, "Failed!!!", "Email failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The catch uses the same fixed text as a non-2xx reply, so the two cases look alike
            // to the user.
            AppExtension.showDialog(activity, "Failed!!!", "Email failed")
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        AppExtension.dismissLoader()
        // The dialog shows the throwable's message, which reads "null" when it has none.
        AppExtension.showDialog(activity, "Email failed", t.message.toString())
    }

}
