package com.galnerix.network

import java.io.Serializable

/**
 * PolicyType follows the defaulted Email and Mobileno, so callers skipping either must name
 * PolicyType.
 */
data class OTPResend(var PolicyID: String, var EmpCode: String, var Email: String? = null, var Mobileno: String? = null, var PolicyType: String): Serializable
