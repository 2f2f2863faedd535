/*
 * Pairs an integer status, read from JSON key "Status", with FAQ entries.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaqResponse(

    @SerializedName("Status") val status: Int,
    val faqlist: ArrayList<CommonData>
): Serializable
