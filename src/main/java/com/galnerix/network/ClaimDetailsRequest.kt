package com.galnerix.network

import com.google.gson.annotations.SerializedName

/**
 * Only companycode has a default, so callers may omit it; the other three fields must always be
 * passed.
 */
data class ClaimDetailsRequest(
    @SerializedName("Id") var id: String,
    @SerializedName("Policytype") var policytype: String,
    @SerializedName("Empcode") var empcode: String,
    var companycode: String = ""
) : java.io.Serializable
