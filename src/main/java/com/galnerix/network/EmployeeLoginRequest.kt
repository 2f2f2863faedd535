package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Property names keep their capitalised form, which fixes the serialized keys as written.
 */
data class EmployeeLoginRequest(
    @SerializedName("UserID") var userID: String,
    @SerializedName("Password") var password: String
) :
    Serializable
