/*
 * Handles the result of a company list request. A successful HTTP response stores its body in
 * DataHolder.companyDataList for later reads. A network failure or a non-2xx response shows a
 * short centred toast instead, and a failure also logs the throwable.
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

class CompanyListCallback(private val context: Context) :
    Callback<ArrayList<CompanyList>> {
    override fun onFailure(call: Call<ArrayList<CompanyList>>, t: Throwable) {
        val toast: Toast = Toast.makeText(
            context.applicationContext,
            "Error in fetching company list",
            Toast.LENGTH_SHORT
        )
        // Places the toast in the middle of the screen instead of its default position.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        Log.e("Error", t.message.toString(), t)
    }

    override fun onResponse(
        call: Call<ArrayList<CompanyList>>,
        response: Response<ArrayList<CompanyList>>
    ) {
        // A non-2xx code leaves the list already held in DataHolder unchanged.
        if (response.isSuccessful) {
            DataHolder.companyDataList = response.body()!!
        } else {
            val toast: Toast = Toast.makeText(
                context.applicationContext,
                "Error in fetching company list",
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)

            toast.show()
        }
    }
}
