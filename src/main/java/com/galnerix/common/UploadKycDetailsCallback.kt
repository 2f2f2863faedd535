/*
 * Reports the outcome of a Retrofit upload call that returns ResponseBody, holding no state beyond
 * the activity and context it was built with. A network failure shows the throwable's message in a
 * dialog, and a non-2xx response shows fixed text. A 2xx response shows the server message, as a
 * centred toast when status is 1 and in a dialog for any other status, such as 0. The loader is
 * dismissed on each path.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.network.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadKycDetailsCallback(
    private val activity: Activity,
    private val context: Context
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Upload failed",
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
                // Any status other than 1 falls through to the dialog, so the server's text
                // reaches the user either way.
                if (response.body()!!.status == 1) {
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    AppExtension.showDialog(
                        activity,
                        "Message!!",
                        response.body()!!.msg
                    )
                }
            } else {
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    "Upload failed"
                )
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
