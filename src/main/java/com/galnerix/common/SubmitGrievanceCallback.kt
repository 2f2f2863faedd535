package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.activities.fragments.GrievanceFragment
import com.galnerix.network.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for a grievance submission; reports the outcome with a dialog on failure and
 * success, or a centered toast when the server returns a status other than 1.
 */
class SubmitGrievanceCallback(
    private val activity: Activity,
    private val grievanceFragment: GrievanceFragment,
    private val context: Context
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Grievance Request failed",
            t.message.toString()
        )
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        try {
            // A success without a body goes to the failure dialog, as the delayed block reads it.
            if (response.isSuccessful && response.body() != null) {
                AppExtension.dismissLoader()
                val handler = Handler()
                // The body is read after a one second delay, so the fragment's view may be gone by
                // then; the form is then cleared only if it is still there.
                handler.postDelayed({
                    Log.d(
                        "Response status",
                        response.body()!!.msg
                    )
                    // A status of 1 is treated as success; any other value counts as a rejection
                    // and only shows the server message.
                    if (response.body()!!.status == 1) {
                        AppExtension.showDialog(
                            activity,
                            "Success!!!",
                            response.body()!!.msg
                        )
                        // The form is reset only on success, so a rejected submission keeps what
                        // the user typed.
                        grievanceFragment.view?.let {
                            grievanceFragment.clearForm(it.findViewById(R.id.grievance_form))
                        }
                        AppExtension.dismissLoader()
                    } else {
                        val toast = Toast.makeText(
                            context.applicationContext,
                            response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                }, 1000)
            } else {
                // Non-2xx responses and empty bodies get fixed text rather than the server's message.
                AppExtension.showDialog(
                    activity,
                    "Failed!!!",
                    "Claim intimation request failed"
                )
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // Exceptions thrown inside the try are only printed, leaving the user with no feedback.
            e.printStackTrace()
        }
    }
}
