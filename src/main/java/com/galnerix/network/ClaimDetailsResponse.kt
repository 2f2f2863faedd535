package com.galnerix.network

import java.util.ArrayList

/**
 * ClaimDetails is non-null and Status an Int; no default values exist.
 */
data class ClaimDetailsResponse(
    val ClaimDetails: ArrayList<Claims>,
    val Status: Int
) : java.io.Serializable
