/*
 * Loads claim details and, on every path through the callback, passes the fragment (when there is
 * one) either the body or null through setSpinnerFilters, so it can fill or reset its filters.
 * Only a body with status 1 is cached in DataHolder. Every other outcome also shows a dialog. The
 * loader is hidden on each path, including network failure.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log
import com.galnerix.AppExtension
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.network.ClaimDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClaimDetailsCallback(
    val activity: Activity,
    val claimDetailsFragment: ClaimDetailsFragment?
) : Callback<ClaimDetailsResponse> {
    /**
     * The response is declared nullable, but a null value would throw at the !! below before any
     * branch runs.
     */
    override fun onResponse(call: Call<ClaimDetailsResponse>, response: Response<ClaimDetailsResponse>?) {
        if(response?.isSuccessful!!){
            // A missing body and a status other than 1 are treated the same: a "No Claims Found"
            // dialog, then the fragment receives the body, possibly null.
            if(response.body() != null && response.body()!!.status == 1) {
                println("Claim details status" + response.body()!!)
                // DataHolder is written only on status 1, so after any other outcome it keeps the
                // earlier claim details.
                DataHolder.claimDetailsResponse = response.body()!!
                claimDetailsFragment?.setSpinnerFilters(response.body()!!, claimDetailsFragment.view)
            }else{
                AppExtension.showDialog(activity, "", "No Claims Found")
                claimDetailsFragment?.setSpinnerFilters(response.body(), claimDetailsFragment.view)
            }
            AppExtension.dismissLoader()
        }else{
            // The dialog title names the failed fetch, and the message starts with the HTTP code.
            AppExtension.showDialog(activity, "Error in fetching claim details", response.code().toString() + "+" + response.errorBody().toString())
            AppExtension.dismissLoader()
            if(response != null){
                claimDetailsFragment?.setSpinnerFilters(response.body(), claimDetailsFragment.view)
            }else {
                claimDetailsFragment?.setSpinnerFilters(null, claimDetailsFragment.view)
            }
        }
    }

    override fun onFailure(call: Call<ClaimDetailsResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Claim Details not fetched", "Error in fetching claim details")
        Log.e("Error", t.message.toString(), t)
        // Passing null lets the fragment reset its filters even though the request never reached
        // the server.
        claimDetailsFragment?.setSpinnerFilters(null, claimDetailsFragment.view)
    }

}
