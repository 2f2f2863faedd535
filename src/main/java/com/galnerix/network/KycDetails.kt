/*
 * Groups seven mutable strings that describe one KYC proof upload for a policy and employee.
 */
package com.galnerix.network

import java.io.Serializable

data class KycDetails(
    var policyid: String,
    var empcode: String,
    var policytype: String,
    var cardid: String,
    var proofid: String,
    var filename: String,
    var uploadfile: String
): Serializable
