package com.galnerix.network

import java.io.Serializable

/**
 * Serializable so the whole address list can be passed between screens in an Intent or Bundle.
 */
data class BranchAddresses(
    val Addresses: ArrayList<Address>,
    val Status: Int
): Serializable
