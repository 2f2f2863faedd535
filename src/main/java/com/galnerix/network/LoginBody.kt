package com.galnerix.network

import java.io.Serializable

/**
 * Otp is an Int, so leading zeros in a typed code are lost when it is stored here.
 */
data class LoginBody(
    var PolicyID: String,
    var PolicyType: String,
    var EmpCode: String,
    var UnderwriterCode: String,
    var Otp: Int
): Serializable
