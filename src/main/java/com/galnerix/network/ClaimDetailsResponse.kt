/*
 * Response whose Gson mapping reads the JSON keys ClaimDetails and Status into a Claims list and
 * an integer status.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ClaimDetailsResponse(
    @SerializedName("ClaimDetails") val claimDetails: ArrayList<Claims>,
    @SerializedName("Status") val status: Int
) : java.io.Serializable
