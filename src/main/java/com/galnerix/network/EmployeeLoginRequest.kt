/*
 * Holds a user ID and password as mutable, non-null Strings, and is Serializable.
 */
package com.galnerix.network

import java.io.Serializable

data class EmployeeLoginRequest(
    var UserID: String,
    var Password: String
) :
    Serializable
