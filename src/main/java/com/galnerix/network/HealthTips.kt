/*
 * One health tip, whose description Gson reads from the Description JSON key.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HealthTips(
    @SerializedName("Description") val description: String,
    val srno: Int
) : Serializable
