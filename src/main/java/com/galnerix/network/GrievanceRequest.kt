/*
 * Holds the eight text fields of a grievance submission; each is a non-null, mutable string.
 */
package com.galnerix.network

import java.io.Serializable

data class GrievanceRequest(
        var Name: String,
        var MobileNo: String,
        var EmailID: String,
        var PolicyID: String,
        var Empcode: String,
        var Claimno: String,
        var Cardid: String,
        var Query: String

) : Serializable
