/*
 * Contact details parsed from JSON; email, email1, faxno and website carry no annotation, so their
 * JSON keys must match those lowercase names exactly.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContactUs(@SerializedName("Tollfreeno") val tollfreeno: String, val email: String, val email1: String, val faxno: String,
                     @SerializedName("Helplineno") val helplineno: String, @SerializedName("Regoffice") val regoffice: String, val website: String) : Serializable
