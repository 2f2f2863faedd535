package com.galnerix.network

import java.io.Serializable

/**
 * ClaimReferenceNo is an Int; Msg and Status have no defaults.
 */
data class ClaimIntimationResponse (
    val ClaimReferenceNo : Int,
    val Msg: String,
    val Status: Int
) : Serializable
