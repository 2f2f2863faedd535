/*
 * Carries a document link, email type, address, policy number and employee code, each bound by
 * Gson to the differently spelled JSON key shown.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailCard(
    @SerializedName("emaillink") var docurl: String,
    @SerializedName("emailtype") var type: String,
    @SerializedName("emaillid") var email: String,
    @SerializedName("policyno") var policyNumber: String,
    @SerializedName("empcode") var empCode: String
) : Serializable
