/*
 * Login credentials made of a login type, a user ID and a password.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only userID is renamed for Gson; LoginType and Password use their property names as JSON keys.
 */
data class LoginRequestHrAgBr(
    var LoginType: String,
    @SerializedName("UserID") var userID: String,
    var Password: String
): Serializable
