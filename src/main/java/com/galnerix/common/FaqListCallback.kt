/*
 * Receives the FAQ list. A body with status 1 is cached in DataHolder.faqResponse and shown
 * through setFaqList on the FaqActivity host or on the supplied FaqFragment. Network failures and
 * non-2xx responses show a dialog on the activity.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.FaqActivity
import com.galnerix.activities.fragments.FaqFragment
import com.galnerix.network.FaqResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqListCallback(private val activity: Activity, private val faqFragment: FaqFragment?) :
    Callback<FaqResponse> {
    override fun onFailure(call: Call<FaqResponse>, t: Throwable) {
        AppExtension.showDialog(
            activity,
            "FAQ list not fetched",
            "Error in fetching FAQ list"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(call: Call<FaqResponse>, response: Response<FaqResponse>) {
        if (response.isSuccessful) {
            // Any status other than 1 is ignored without a dialog, so the previously cached
            // response remains.
            if (response.body()!!.status == 1) {
                DataHolder.faqResponse = response.body()!!
                // When the host is a FaqActivity, the fragment argument is never used.
                if (activity is FaqActivity) {
                    activity.setFaqList(response.body()!!)
                } else if (faqFragment != null) {
                    faqFragment.setFaqList(response.body()!!, faqFragment.view)
                }
            }
        } else {
            // For example, a 503 response yields a message that begins with "503+".
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching FAQ list",
                errorMessage
            )
        }
    }
}
