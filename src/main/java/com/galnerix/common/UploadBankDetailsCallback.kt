/*
 * Reports the outcome of a Retrofit upload call that returns ResponseBody, without changing
 * screens or any other state. A network failure shows the throwable's message in a dialog, and a
 * non-2xx response shows fixed text. A 2xx response shows the server message, as a centred toast
 * when status is 1 and in a dialog otherwise. The loader is dismissed on every path.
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

class UploadBankDetailsCallback(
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
                // Only status 1 is treated as success, and any 2xx response is expected to carry a
                // body.
                if (response.body()!!.status == 1) {
                    val toast = Toast.makeText(
                        context.applicationContext,
                        response.body()!!.msg,
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    // The early return leaves the dialog below for statuses other than 1.
                    return
                }
                AppExtension.showDialog(
                    activity,
                    "Message!!",
                    response.body()!!.msg
                )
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
