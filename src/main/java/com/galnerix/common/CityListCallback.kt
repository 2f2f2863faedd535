/*
 * Stores the list of cities for one state in DataHolder and notifies no screen. A non-2xx reply or
 * a network failure shows the same centered toast, and a failure is also logged.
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
import java.util.ArrayList

/**
 * stateID appears only in the debug print, and the request itself is built elsewhere.
 */
class CityListCallback(val context: Context, val stateID: String) : Callback<ArrayList<CompanyList>> {
    override fun onResponse(
        call: Call<ArrayList<CompanyList>>,
        response: Response<ArrayList<CompanyList>>
    ) {
        if(response.isSuccessful){
            // Each successful reply replaces the cached list completely, so it ends up holding
            // whichever state's reply arrived last.
            DataHolder.citiesList = response.body()!!
            println("CITIES LIST OF STATE: $stateID : ${response.body().toString()}")
        }else{
            // The error toast uses the application context so it does not depend on any activity.
            Toast.makeText(context.applicationContext, "Error in fetching cities list", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
    }

    override fun onFailure(call: Call<ArrayList<CompanyList>>, t: Throwable) {
        Toast.makeText(context.applicationContext, "Error in fetching cities list", Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
        // The throwable goes to the log with its stack trace.
        Log.e("Error", t.message.toString(), t)
    }

}
