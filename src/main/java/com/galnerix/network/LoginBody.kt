/*
 * Login request body that pairs policy, employee and underwriter identifiers with a numeric OTP.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson uses the SerializedName keys, so renaming these properties leaves the JSON unchanged.
 */
data class LoginBody(
    @SerializedName("PolicyID") var policyID: String,
    @SerializedName("PolicyType") var policyType: String,
    @SerializedName("EmpCode") var empCode: String,
    @SerializedName("UnderwriterCode") var underwriterCode: String,
    @SerializedName("Otp") var otp: Int
): Serializable
