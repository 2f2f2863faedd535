/*
 * Delivers hospital search results. On status 1 the response is kept in DataHolder.hospitalList
 * and passed to showCityAndHospitals on the fragment, if one was given. Without a fragment it goes
 * to the activity, which then must be a NetworkHospitalsActivity. Other statuses and HTTP errors
 * show a "Hospital Searching Failed" dialog, and network failures dismiss the loader and show the
 * error text.
 */
package com.galnerix.common

import android.app.Activity
import android.util.Log

import com.galnerix.AppExtension
import com.galnerix.activities.NetworkHospitalsActivity
import com.galnerix.activities.fragments.NetworkHospitalsFragment
import com.galnerix.network.SearchHospitalResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchHospitalsCallback(
    private val activity: Activity,
    private val fragment: NetworkHospitalsFragment?
) : Callback<SearchHospitalResponse> {
    override fun onResponse(
        call: Call<SearchHospitalResponse>,
        response: Response<SearchHospitalResponse>
    ) {
        try {

            if (response.isSuccessful) {
                AppExtension.dismissLoader()
                // A null body makes this !! throw; the loader is already dismissed, and the catch
                // only prints the error.
                Log.d("Response status", response.body()!!.status.toString())
                if (response.body()!!.status == 1) {
                    println("%%%%%% + ${response.body()!!.hospitalList}")
                    DataHolder.hospitalList = response.body()!!
                    // A non-null fragment takes priority, so the activity is cast only when no
                    // fragment was supplied.
                    if (fragment != null)
                        fragment.showCityAndHospitals(response.body()!!)
                    else (activity as NetworkHospitalsActivity).showCityAndHospitals(response.body()!!)

                } else {
                    println("Hello")
                    AppExtension.showDialog(activity, "Failed!!!", "Hospital Searching Failed")
                }
            }
            else {
                AppExtension.showDialog(activity, "Failed!!!", "Hospital Searching Failed")
                AppExtension.dismissLoader()
            }
        } catch (e: Exception) {
            // Exceptions, including a failed cast, are only printed, and the user sees no dialog.
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<SearchHospitalResponse>, t: Throwable) {
        AppExtension.dismissLoader()
        AppExtension.showDialog(activity, "Hospital searching failed", t.message.toString())
    }
}
