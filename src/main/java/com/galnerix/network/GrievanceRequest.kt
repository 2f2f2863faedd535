package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a non-null String, so callers must pass an empty value rather than null for
 * unknown claim, card or policy details. Property names keep their exact casing, likely matching
 * serialized keys.
 */
data class GrievanceRequest(
        @SerializedName("Name") var name: String,
        @SerializedName("MobileNo") var mobileNo: String,
        @SerializedName("EmailID") var emailID: String,
        @SerializedName("PolicyID") var policyID: String,
        @SerializedName("Empcode") var empcode: String,
        @SerializedName("Claimno") var claimno: String,
        @SerializedName("Cardid") var cardid: String,
        @SerializedName("Query") var query: String

) : Serializable
