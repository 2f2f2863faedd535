/*
 * Receives the health tips list. A body with status 1 is cached in DataHolder.healthTipsResponse
 * and given to setHealthTips on the HealthTipsActivity host or on the supplied fragment. Every
 * other outcome shows a dialog: a network failure, a non-2xx code, or a 2xx code with a different
 * status.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.HealthTipsActivity
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.network.HealthTipsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HealthTipsCallback(private val activity: Activity, private val healthTipsFragment: HealthTipsFragment?) :
    Callback<HealthTipsResponse> {
    override fun onFailure(call: Call<HealthTipsResponse>, t: Throwable) {
        AppExtension.showDialog(
            activity,
            "Health tips list not fetched",
            "Error in fetching Health tips list"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(call: Call<HealthTipsResponse>, response: Response<HealthTipsResponse>) {
        if (response.isSuccessful) {
            // Unlike the other list responses, a 2xx body whose status is not 1 still raises a
            // dialog. For instance, a 200 with status 0 gives a message that starts with "200+".
            if (response.body()!!.status == 1) {
                DataHolder.healthTipsResponse = response.body()!!
                // The branches are tried in order, so a HealthTipsActivity host takes precedence.
                // With any other host and no fragment, nothing is shown.
                when {
                    activity is HealthTipsActivity -> {
                        activity.setHealthTips(response.body()!!)
                    }
                    healthTipsFragment != null -> {
                        healthTipsFragment.setHealthTips(response.body()!!, healthTipsFragment.view)
                    }
                }
            } else {
                // The HTTP code here is always in the 2xx range, because this branch is only
                // reached after isSuccessful.
                val errorMessage = response.code().toString() + "+" + response.errorBody()
                AppExtension.showDialog(
                    activity,
                    "Error in fetching Health tips list",
                    errorMessage
                )
            }
        } else {
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching Health tips list",
                errorMessage
            )
        }
    }
}
