/*
 * Handles the reply to a claim intimation. A 2xx reply with a body hides the loader, then a second
 * later shows either a success dialog and clears the form, or the server's msg as a toast. Any
 * other reply shows a failure dialog, and a network failure shows a dialog with the throwable's
 * message.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.activities.fragments.ClaimIntimationFragment
import com.galnerix.network.ClaimIntimationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity hosts the dialogs, while the context's application context is used for the toast.
 */
class ClaimIntimationCallback(
    val activity: Activity,
    val claimIntimationFragment: ClaimIntimationFragment,
    val context: Context
) :
    Callback<ClaimIntimationResponse> {
    override fun onFailure(call: Call<ClaimIntimationResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Claim intimation failed", t.message.toString())
    }

    override fun onResponse(
        call: Call<ClaimIntimationResponse>,
        response: Response<ClaimIntimationResponse>
    ) {
        try {
            // A success without a body goes to the failure dialog, as the delayed block reads it.
            if (response.isSuccessful && response.body() != null) {
                // The loader is hidden right away, before the delay, so about a second passes with
                // neither a loader nor a result on screen.
                AppExtension.dismissLoader()
                // The no-argument Handler posts to the current thread's looper, which for Retrofit
                // on Android is the main thread, so the delayed block can touch views.
                val handler = Handler()
                // Result is handled after a short delay
                handler.postDelayed({
                    Log.d("Response status", response.body()!!.msg)
                    if (response.body()!!.status == 1) {
                        AppExtension.showDialog(activity, "Success!!!", response.body()!!.msg)
                        // Clearing starts from the claim_intimation_form layout; a fragment whose view
                        // is gone by the time the delay ends has no form left to clear.
                        val layout =
                            claimIntimationFragment.view?.findViewById<ViewGroup>(R.id.claim_intimation_form)
                        if (layout != null) claimIntimationFragment.clearForm(layout)
                        // The loader was already hidden before the delay, so this call repeats it.
                        AppExtension.dismissLoader()
                    } else {
                        // Any status other than 1 leaves the form filled in so the user can
                        // resubmit.
                        Toast.makeText(context.applicationContext, response.body()!!.msg, Toast.LENGTH_SHORT).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                    }
                }, 1000)
            } else {
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    "Claim intimation request failed"
                )
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // Exceptions raised before the delayed block is posted are only printed, and no
            // message is shown.
            e.printStackTrace()
        }

    }

}
