/*
 * Parses an employee search response into (Name, Empcode) pairs and hands them to onSuccess.
 * runCatching discards any failure, such as a missing body, malformed JSON, or a missing
 * EmployeeList array or key, and onSuccess is then not called. Network failures are ignored as
 * well.
 */
package com.galnerix.common

import kotlin.Pair

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchEmployeeCallback(
    private val onSuccess: (List<Pair<String, String>>) -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        runCatching {
            response.body()?.string()?.let { responseBody ->
                val jsonObject = JSONObject(responseBody)
                val employeeList = jsonObject.getJSONArray("EmployeeList")
                
                buildList {
                    for (i in 0 until employeeList.length()) {
                        val employee = employeeList.getJSONObject(i)
                        // For example, an entry {"Name":"A","Empcode":"7"} becomes the pair ("A",
                        // "7"), and the pairs keep the array's order.
                        add(employee.getString("Name") to employee.getString("Empcode"))
                    }
                }.also { onSuccess(it) }
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
}
