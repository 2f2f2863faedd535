package com.galnerix.network

import java.io.Serializable

/**
 * Property names keep their capitalised form so they match the JSON keys as sent.
 */
data class Address(
    val AddressDetail: String,
    val City: String,
    val EmailID: String,
    val FaxNo: String,
    val ID: Int,
    val PhoneNo: String
): Serializable
