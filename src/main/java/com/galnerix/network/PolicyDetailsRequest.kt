/*
 * Holds the fields sent to ask for one policy's details.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes id under the key "Id", and companycode defaults to empty when omitted.
 */
data class PolicyDetailsRequest(@SerializedName("Id") var id: String,
                             var Policytype: String,
                             var Empcode: String,var companycode: String = "") : Serializable
