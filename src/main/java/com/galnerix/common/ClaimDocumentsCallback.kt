/*
 * Fetches a claim's documents. On status 1 it stores them in DataHolder before telling the
 * fragment to load them. A non-2xx reply or a network failure hides the loader and shows a dialog.
 * Any exception while reading the reply is only printed.
 */
package com.galnerix.common

import android.app.Activity
import com.galnerix.AppExtension
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.network.Documents
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClaimDocumentsCallback(
    val activity: Activity,
    val claimDetailsFragment: ClaimDetailsFragment
) :
    Callback<Documents> {
    override fun onResponse(call: Call<Documents>, response: Response<Documents>) {
        try {
            if (response.isSuccessful) {
                AppExtension.dismissLoader()
                // Any status other than 1 hides the loader and shows nothing else, so the fragment
                // is not told to load.
                if (response.body()!!.status == 1) {
                    // The documents are stored before loadDocuments is called, so they are already
                    // in DataHolder when the fragment is asked to load.
                    DataHolder.claimDocuments = response.body()
                    claimDetailsFragment.loadDocuments()
                }
            } else {
                AppExtension.showDialog(activity, "Failed!!!", "Documents loading failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // The loader was hidden before the body was read, so a missing body that lands here
            // leaves no spinner and no message.
            e.printStackTrace()
        }

    }

    /**
     * The dialog shows the throwable's message, which reads "null" when it has none.
     */
    override fun onFailure(call: Call<Documents>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Error!", t.message.toString())
    }
}
