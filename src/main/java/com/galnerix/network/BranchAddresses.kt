/*
 * Addresses keeps its capitalised name to match its JSON key, while Status is renamed to status.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BranchAddresses(
    val Addresses: ArrayList<Address>,
    @SerializedName("Status") val status: Int
): Serializable
