/*
 * Holds a generic reply's message and status, read from the JSON keys "Msg" and "Status".
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResponseBody(
        @SerializedName("Msg") val msg: String,
        @SerializedName("Status") val status: Int
) : Serializable
