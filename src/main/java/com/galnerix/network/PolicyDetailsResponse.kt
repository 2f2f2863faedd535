/*
 * Holds a parsed policy-details reply: a list of PolicyDetail and a status code.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PolicyDetailsResponse(
        @SerializedName("PolicyDetails") val policyDetails: ArrayList<PolicyDetail>,
        val Status: Int
) : Serializable
