package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * HospitalTypeID is an Int while StateID is a String here, although Setting keeps StateID as an
 * Int.
 */
data class SearchHospitalRequest(@SerializedName("HospitalTypeID") var hospitalTypeID: Int,
                                 @SerializedName("UWcode") var uWcode: String,
                                 @SerializedName("StateID") var stateID: String,
                                 @SerializedName("HospCity") var hospCity: String,
                                 @SerializedName("HospitalName") var hospitalName: String) : Serializable
