package com.galnerix.network

import java.io.Serializable

/**
 * companycode defaults to an empty string, so callers may omit it; the other fields have no
 * default.
 */
data class PolicyDetailsRequest(var Id: String,
                             var Policytype: String,
                             var Empcode: String,var companycode: String = "") : Serializable
