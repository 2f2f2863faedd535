/*
 * Serializable request carrying a claim id, policy type, employee code and an optional company
 * code.
 */
package com.galnerix.network

data class ClaimDetailsRequest(
    var Id: String,
    var Policytype: String,
    var Empcode: String,
    var companycode: String = ""
) : java.io.Serializable
