/*
 * Receives the do's and don'ts list, caches an accepted body in DataHolder.doAndDontResponse and
 * shows it through setDoAndDontList. The list goes to the DoAndDontActivity host or to the
 * supplied fragment. Network failures and non-2xx responses show a dialog whose message carries
 * the HTTP code.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.DoAndDontActivity
import com.galnerix.activities.fragments.DoAndDontFragment
import com.galnerix.network.DoAndDontResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DoAndDontListCallback(private val activity: Activity, private val doAndDontFragment: DoAndDontFragment?) :
    Callback<DoAndDontResponse> {
    override fun onFailure(call: Call<DoAndDontResponse>, t: Throwable) {
        AppExtension.showDialog(
            activity,
            "Do's and Don't list not fetched",
            "Error in fetching Do's And Don't list"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(call: Call<DoAndDontResponse>, response: Response<DoAndDontResponse>) {
        if (response.isSuccessful) {
            // Only a body with status 1 is stored and shown; any other status leaves DataHolder
            // and the screen unchanged and raises no dialog.
            if (response.body()!!.status == 1) {
                DataHolder.doAndDontResponse = response.body()!!
                // A DoAndDontActivity host gets the list even when a fragment was also passed,
                // because this check runs first.
                if (activity is DoAndDontActivity) {
                    activity.setDoAndDontList(response.body()!!)
                } else if (doAndDontFragment != null) {
                    doAndDontFragment.setDoAndDontList(response.body()!!, doAndDontFragment.view)
                }
            }
        } else {
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching Do's and Don't list",
                errorMessage
            )
        }
    }
}
