package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Property names keep their capitalised form so they match the JSON keys as sent.
 */
data class Address(
    @SerializedName("AddressDetail") val addressDetail: String,
    @SerializedName("City") val city: String,
    @SerializedName("EmailID") val emailID: String,
    @SerializedName("FaxNo") val faxNo: String,
    @SerializedName("ID") val id: Int,
    @SerializedName("PhoneNo") val phoneNo: String
): Serializable
