package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * FaxNo and ID keep their capitalised form so they match the JSON keys as sent; the other Kotlin
 * names differ from the JSON keys, which @SerializedName gives.
 */
data class Address(
    @SerializedName("AddressDetail") val addressDetail: String,
    @SerializedName("City") val city: String,
    @SerializedName("EmailID") val emailID: String,
    val FaxNo: String,
    val ID: Int,
    @SerializedName("PhoneNo") val phoneNo: String
): Serializable
