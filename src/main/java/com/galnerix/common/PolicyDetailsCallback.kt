/*
 * Receives policy details, dismisses the loader, caches the body in
 * DataHolder.policyDetailsResponse and sends it to the screen that asked. The fragment argument
 * picks the target. Null means the activity itself, while PolicyDetailsFragment,
 * MemberDetailsFragment and MyCoverageFragment each have their own method. Network failures and
 * non-2xx responses show a dialog and then dismiss the loader.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import androidx.fragment.app.Fragment

import com.galnerix.AppExtension
import com.galnerix.activities.MemberDetailsActivity
import com.galnerix.activities.fragments.MemberDetailsFragment
import com.galnerix.activities.fragments.MyCoverageFragment
import com.galnerix.activities.fragments.PolicyDetailsFragment
import com.galnerix.network.PolicyDetailsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PolicyDetailsCallback(
    private val activity: Activity,
    private val fragment: Fragment?
) : Callback<PolicyDetailsResponse> {
    override fun onFailure(call: Call<PolicyDetailsResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(
            activity,
            "Policy Details not fetched",
            "Error in fetching policy details"
        )
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(
        call: Call<PolicyDetailsResponse>,
        response: Response<PolicyDetailsResponse>
    ) {
        if (response.isSuccessful) {
            // On success, the loader closes before the body is stored or handed to any screen.
            AppExtension.dismissLoader()
            DataHolder.policyDetailsResponse = response.body()!!
            // With no fragment, the activity must be a MemberDetailsActivity, because the cast
            // throws otherwise. That activity receives only the policyDetails part of the body.
            if (fragment == null) {
                (activity as MemberDetailsActivity).createMemberDetails(response.body()?.policyDetails)
            } else if (fragment is PolicyDetailsFragment) {
                fragment.showDetails(response.body()!!)
            } else if (fragment is MemberDetailsFragment) {
                fragment.createMemberDetails(response.body()!!.policyDetails, fragment.view)
            } else if (fragment is MyCoverageFragment) {
                // Reads back the value that was just stored in DataHolder, which is this same
                // body.
                fragment.showDetails(DataHolder.policyDetailsResponse)
            }
            // A fragment of any other type gets nothing beyond the cached copy. The stored value
            // is then printed to standard output.
            println("$$$$$ " + DataHolder.policyDetailsResponse)
        } else {
            val errorMessage = response.code().toString() + "+" + response.errorBody()
            AppExtension.showDialog(
                activity,
                "Error in fetching policy details",
                errorMessage
            )
            AppExtension.dismissLoader()
        }
    }
}
