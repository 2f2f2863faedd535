/*
 * Loads the members under a policy for the claim intimation screen. A body with status 1 is cached
 * in DataHolder.memberCardDetailsResponse and passed to the fragment's setSpinnerAdapters,
 * together with the id from the request. For that reason, the constructor must receive the same
 * PolicyDetailsRequest that was sent. All other outcomes show a dialog, and every path dismisses
 * the loader.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.fragments.ClaimIntimationFragment
import com.galnerix.network.MemberCardDetailsResponse
import com.galnerix.network.PolicyDetailsRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MemberCardDetailsCallback(
    private val activity: Activity,
    private val claimIntimationFragment: ClaimIntimationFragment,
    private val memberCardDetailsRequest: PolicyDetailsRequest
) : Callback<MemberCardDetailsResponse> {
    /**
     * The loader is dismissed before the dialog appears. A failure also logs the throwable under
     * the tag "Error".
     */
    override fun onFailure(call: Call<MemberCardDetailsResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Members list not fetched",
            "Error in fetching members list"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(
        call: Call<MemberCardDetailsResponse>,
        response: Response<MemberCardDetailsResponse>
    ) {
        if (response.isSuccessful) {
            if (response.body()!!.status == 1) {
                DataHolder.memberCardDetailsResponse = response.body()!!
                // Prints the cached response to standard output.
                println("$$$$$ " + DataHolder.memberCardDetailsResponse)
                // The id is taken from the request object, not from the response body.
                claimIntimationFragment.setSpinnerAdapters(response.body()!!, memberCardDetailsRequest.id)
            } else {
                // This branch runs with a 2xx code and a status other than 1, so the message looks
                // like "200+" followed by the error body.
                val errorMessage = response.code().toString() + "+" + response.errorBody()
                AppExtension.showDialog(
                    activity,
                    "Error in fetching member list",
                    errorMessage
                )
            }
            // Runs after either status branch, so the loader closes only after the adapters are
            // set or the dialog is shown.
            AppExtension.dismissLoader()
        } else {
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching member list",
                errorMessage
            )
            AppExtension.dismissLoader()
        }
    }
}
