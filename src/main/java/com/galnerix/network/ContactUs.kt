package com.galnerix.network

import java.io.Serializable

/**
 * Every field is a non-null String, so absent contact details must arrive as empty text.
 */
data class ContactUs(val Tollfreeno: String, val email: String, val email1: String, val faxno: String,
                     val Helplineno: String, val Regoffice: String, val website: String) : Serializable
