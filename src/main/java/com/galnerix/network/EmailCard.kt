package com.galnerix.network

import java.io.Serializable

/**
 * Fields are mutable vars, so copies made for equality or hashing can change after use.
 */
data class EmailCard(
    var emaillink: String,
    var emailtype: String,
    var emaillid: String,
    var policyno: String,
    var empcode: String
) : Serializable
