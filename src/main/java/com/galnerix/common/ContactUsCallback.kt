/*
 * Receives the contact us details response, caches the body in DataHolder.contactUsResponse and
 * passes it through setContactUsDetails to the screen that asked for it. That screen is either a
 * ContactUsActivity or, for other hosts, the supplied ContactUsFragment. Network failures and
 * non-2xx responses show a dialog on the activity instead.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.ContactUsActivity
import com.galnerix.activities.fragments.ContactUsFragment
import com.galnerix.network.ContactUs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUsCallback(private val activity: Activity, private val contactUsFragment: ContactUsFragment?) :
    Callback<ContactUs> {
    override fun onFailure(call: Call<ContactUs>, t: Throwable) {
        AppExtension.showDialog(
            activity,
            "Contact us details not fetched",
            "Error in fetching Contact us details"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(call: Call<ContactUs>, response: Response<ContactUs>) {
        if (response.isSuccessful) {
            DataHolder.contactUsResponse = response.body()!!
            // The activity type is checked first, so the fragment is ignored whenever the host is
            // a ContactUsActivity; with any other host and a null fragment, only the cache is
            // updated.
            if (activity is ContactUsActivity) {
                activity.setContactUsDetails(response.body()!!)
            } else if (contactUsFragment != null) {
                contactUsFragment.setContactUsDetails(response.body()!!, contactUsFragment.view)
            }
        } else {
            // For example, a 500 response gives a message that begins with "500+".
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching Health tips list",
                errorMessage
            )
        }
    }
}
