package com.galnerix.network

import java.io.Serializable

/**
 * Fields are read-only and non-null, so a response missing any of them cannot be represented
 * without a default; Status is numeric while otpoption stays a String.
 */
data class LoginResponse(
    val Msg: String,
    val Status: Int,
    val RegEmail: String,
    val RegMobileno: String,
    val PolicyID: String,
    val EmpCode: String,
    val UnderwriterCode: String,
    val PolicyType: String,
    val otpoption: String,
    val complogo: String
): Serializable
