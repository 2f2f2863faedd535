/*
 * A Serializable record linking an insured name to a card number and ID.
 */
package com.galnerix.network

import java.io.Serializable

data class Member(
    val CardNumber: String,
    val ID: Int,
    val InsuredName: String
) : Serializable
