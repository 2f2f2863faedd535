package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * policyType follows the defaulted regEmail and regMobileno, so callers skipping either must name
 * policyType.
 */
data class OTPResend(@SerializedName("PolicyID") var policyID: String, @SerializedName("EmpCode") var empCode: String, @SerializedName("Email") var regEmail: String? = null, @SerializedName("Mobileno") var regMobileno: String? = null, @SerializedName("PolicyType") var policyType: String): Serializable
