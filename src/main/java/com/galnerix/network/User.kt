package com.galnerix.network

import java.io.Serializable

/**
 * The logged-in member, as PrefManager keeps it.
 */
class User(
    var policyID: String,
    var policyType: String,
    var empCode: String,
    var regEmail: String? = null,
    var regMobileno: String? = null,
    complogo: String? = null
) : Serializable {
    /**
     * complogo is only a constructor parameter, so Gson stores and restores the logo under this
     * field.
     */
    var empCompLogo: String? = complogo
}
