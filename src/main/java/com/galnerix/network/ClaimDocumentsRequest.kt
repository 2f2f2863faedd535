package com.galnerix.network

import com.google.gson.annotations.SerializedName

/**
 * Carries only the claim number and, unlike the other types, is not Serializable.
 */
data class ClaimDocumentsRequest(
    @SerializedName("Claimno") var claimno :String
)
