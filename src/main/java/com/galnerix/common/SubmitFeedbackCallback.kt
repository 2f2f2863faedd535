/*
 * Reports a feedback submission. The loader is dismissed first on every path. On a success,
 * onSuccess runs and then a "Success" dialog shows the server message. HTTP errors and network
 * failures show failure dialogs instead.
 */
package com.galnerix.common

import android.app.Activity

import com.galnerix.AppExtension
import com.galnerix.network.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubmitFeedbackCallback(
    private val activity: Activity,
    private val onSuccess: () -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        AppExtension.dismissLoader()
        if (response.isSuccessful) {
            // Success is judged only by the HTTP status; no status field in the body is checked.
            onSuccess()
            // A missing body or msg shows an empty message.
            AppExtension.showDialog(activity, "Success", response.body()?.msg ?: "")
        } else {
            AppExtension.showDialog(activity, "Feedback submission failed", response.body()?.msg ?: "Unknown error occurred")
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Error", "Feedback submission failed: ${t.message}")
    }
}
