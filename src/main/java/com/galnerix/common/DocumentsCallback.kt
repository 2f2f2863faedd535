/*
 * Receives the documents list for the downloads screens. A body with status 1 is cached in
 * DataHolder.documents and handed through setDocumentsList to the DownloadsActivity host or to the
 * supplied DownloadsFragment. Network failures and non-2xx responses show a dialog.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.DownloadsActivity
import com.galnerix.activities.fragments.DownloadsFragment
import com.galnerix.network.Documents

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DocumentsCallback(private val activity: Activity, private val downloadsFragment: DownloadsFragment?) :
    Callback<Documents> {
    override fun onFailure(call: Call<Documents>, t: Throwable) {
        AppExtension.showDialog(
            activity,
            "Documents list not fetched",
            "Error in fetching Documents list"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(call: Call<Documents>, response: Response<Documents>) {
        if (response.isSuccessful) {
            // Prints the whole body to standard output before its status is checked.
            println("%%%%% " + response.body())
            // A status other than 1 ends the call silently: there is no cache update, no screen
            // update and no dialog.
            if (response.body()!!.status == 1) {
                DataHolder.documents = response.body()!!
                // The activity is checked before the fragment, so a DownloadsActivity host always
                // takes the list.
                if (activity is DownloadsActivity) {
                    activity.setDocumentsList(response.body()!!)
                } else if (downloadsFragment != null) {
                    downloadsFragment.setDocumentsList(response.body()!!, downloadsFragment.view)
                }
            }
        } else {
            // For example, a 404 gives a message that starts with "404+".
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching Documents list",
                errorMessage
            )
        }
    }
}
