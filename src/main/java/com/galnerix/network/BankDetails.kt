/*
 * Carries bank account and file details for uploadBankDetails; the JSON keys equal the lowercase
 * property names, since none carries @SerializedName.
 */
package com.galnerix.network

import java.io.Serializable

data class BankDetails(
    var policyid: String,
    var empcode: String,
    var policytype: String,
    var acholdername: String,
    var bankname: String,
    var acno: String,
    var actype: String,
    var ifsc: String,
    var filename: String,
    var uploadfile: String) : Serializable
