/*
 * Response giving an integer claim reference number plus a message and status read from the Msg
 * and Status keys.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClaimIntimationResponse (
    val ClaimReferenceNo : Int,
    @SerializedName("Msg") val msg: String,
    @SerializedName("Status") val status: Int
) : Serializable
