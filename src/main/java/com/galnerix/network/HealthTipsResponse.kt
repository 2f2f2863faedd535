/*
 * Pairs a status code, read from the Status key, with a list of HealthTips items.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class HealthTipsResponse(
        @SerializedName("Status") val status: Int,
        val healthtiplist: ArrayList<HealthTips>
) : Serializable
