package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so a member can travel in an Intent or Bundle.
 */
data class Member(
    @SerializedName("CardNumber") val cardNumber: String,
    @SerializedName("ID") val id: Int,
    @SerializedName("InsuredName") val insuredName: String
) : Serializable
