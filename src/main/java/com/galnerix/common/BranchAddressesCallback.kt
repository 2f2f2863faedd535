/*
 * Receives branch addresses, caches them in DataHolder and then passes them to one receiver. If
 * the calling activity is a BranchesActivity it gets them; otherwise the fragment, if one was
 * given, receives them along with its current view. An HTTP error or a network failure only shows
 * a dialog.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log
import com.galnerix.AppExtension
import com.galnerix.activities.BranchesActivity
import com.galnerix.activities.fragments.BranchesFragment
import com.galnerix.network.BranchAddresses
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment may be null, and it is used only when the activity is not a BranchesActivity.
 */
class BranchAddressesCallback(val activity: Activity, val branchesFragment: BranchesFragment?) : Callback<BranchAddresses> {
    override fun onResponse(
        call: Call<BranchAddresses>,
        response: Response<BranchAddresses>
    ) {
        if(response.isSuccessful){
            if(response.body()!!.status == 1){
                // The cache is written before delivery, so DataHolder holds the result even when
                // neither receiver is present.
                DataHolder.branchAddresses = response.body()!!
                if(activity is BranchesActivity){
                    activity.setBranchAddresses(response.body()!!)
                }else if(branchesFragment != null){
                    // The fragment's view is passed as it is at this moment, which is null if the
                    // view has been destroyed.
                    branchesFragment.setBranchAddresses(response.body()!!, branchesFragment.view)
                }
            }
        }else{
            // The message joins the HTTP code and the error body text with a plus sign, for
            // example "500+" followed by the body.
            AppExtension.showDialog(activity, "Error in fetching branch addresses", response.code().toString() + "+" + response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<BranchAddresses>, t: Throwable) {
        AppExtension.showDialog(activity, "Branch Addresses not fetched", "Error in fetching branch addresses")
        Log.e("Error", t.message.toString(), t)
    }

}
