/*
 * Read-only login result holding a message, a numeric status, registered contact details and
 * policy identifiers.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * otpoption and complogo have no SerializedName, so their JSON keys match the property names; Gson
 * can leave any of these non-null Strings null when a key is missing.
 */
data class LoginResponse(
    @SerializedName("Msg") val msg: String,
    @SerializedName("Status") val status: Int,
    @SerializedName("RegEmail") val regEmail: String,
    @SerializedName("RegMobileno") val regMobileno: String,
    @SerializedName("PolicyID") val policyID: String,
    @SerializedName("EmpCode") val empCode: String,
    @SerializedName("UnderwriterCode") val underwriterCode: String,
    @SerializedName("PolicyType") val policyType: String,
    val otpoption: String,
    val complogo: String
): Serializable
