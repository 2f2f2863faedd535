/*
 * Fills DataHolder.statesList with the list from a successful request; any other outcome only
 * shows a centred error toast. Network failures are also logged together with the throwable. It
 * needs only a Context, because it shows no dialog and touches no loader.
 */
package com.galnerix.common

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast

import com.galnerix.network.CompanyList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatesListCallback(private val context: Context) : Callback<ArrayList<CompanyList>> {
    override fun onResponse(
        call: Call<ArrayList<CompanyList>>,
        response: Response<ArrayList<CompanyList>>
    ) {
        if (response.isSuccessful) {
            // A successful response must carry a body for this !! to pass, and this method has no
            // try block around it.
            DataHolder.statesList = response.body()!!
        } else {
            val toast = Toast.makeText(
                context.applicationContext,
                "Error in fetching states list",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    override fun onFailure(call: Call<ArrayList<CompanyList>>, t: Throwable) {
        val toast = Toast.makeText(
            context.applicationContext,
            "Error in fetching state list",
            Toast.LENGTH_SHORT
        )
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        // The throwable is passed to Log.e, so its stack trace is logged along with the message.
        Log.e("Error", t.message.toString(), t)
    }
}
