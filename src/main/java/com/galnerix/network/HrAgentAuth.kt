package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All six fields are mutable, non-null Strings; logintype and logincode travel alongside the
 * policy and employee identifiers.
 */
data class HrAgentAuth(
        @SerializedName("PolicyID") var policyID: String,
        @SerializedName("PolicyType") var policyType: String,
        @SerializedName("EmpCode") var empCode: String,
        @SerializedName("UnderwriterCode") var underwriterCode: String,
        var logintype: String,
        var logincode: String
) : Serializable
