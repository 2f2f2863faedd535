/*
 * Holds a login reply that Gson reads from JSON. It carries policy, agent and premium details
 * along with cashless and reimbursement claim figures, and nearly all of them are strings. It
 * implements Serializable so the whole object can be written out and read back with Java
 * serialization.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginResponseHrAgBr(
    @SerializedName("Addpremium") val addpremium: String,
    @SerializedName("Cashless_Denial") val cashless_Denial: String,
    @SerializedName("Cashless_Final") val cashless_Final: String,
    @SerializedName("Cashless_Initial") val cashless_Initial: String,
    @SerializedName("Cashless_Request") val cashless_Request: String,
    val Cashless_close: String,
    @SerializedName("Cashless_mid") val cashless_mid: String,
    val Cashless_paid: String,
    val Cashless_process: String,
    @SerializedName("Cashless_query") val cashless_query: String,
    val Cashless_total: String,
    @SerializedName("Delpremium") val delpremium: String,
    @SerializedName("Msg") val msg: String,
    @SerializedName("Reimbursement_Paid") val reimbursement_Paid: String,
    @SerializedName("Reimbursement_Request") val reimbursement_Request: String,
    @SerializedName("Reimbursement_inprocess") val reimbursement_inprocess: String,
    @SerializedName("Reimbursement_reject") val reimbursement_reject: String,
    val Reimbursement_total: String,
    @SerializedName("Status") val status: Int,
    @SerializedName("Totpremium") val totpremium: String,
    val agentcode: String,
    val agentname: String,
    val netpremium: String,
    val policyfrom: String,
    val policyholdername: String,
    val policyno: String,
    val policyto: String,
    val totalpolicy: String,
    val uwname: String,
    val activelive: String,
    val pid: String
) : Serializable
