package com.galnerix.network

import java.io.Serializable

/**
 * Implements Serializable; all three fields are non-null Strings, and Password is held as plain
 * text.
 */
data class LoginRequestHrAgBr(
    var LoginType: String,
    var UserID: String,
    var Password: String
): Serializable
