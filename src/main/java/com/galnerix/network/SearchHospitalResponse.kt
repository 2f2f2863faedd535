/*
 * Holds a hospital search reply: the Hospitals list read from "HospitalList" and a status code.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchHospitalResponse(
        @SerializedName("HospitalList") val hospitalList: ArrayList<Hospitals>,
        @SerializedName("Status") val status: Int
) : Serializable
