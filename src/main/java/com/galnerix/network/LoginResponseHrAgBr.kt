package com.galnerix.network

import java.io.Serializable

/**
 * Every count and premium arrives as a String, so callers must parse before doing arithmetic. Only
 * Status is an Int. Serializable lets the whole response be passed between screens, for example
 * through an Intent extra, and every field type here is serializable.
 */
data class LoginResponseHrAgBr(
    val Addpremium: String,
    val Cashless_Denial: String,
    val Cashless_Final: String,
    val Cashless_Initial: String,
    val Cashless_Request: String,
    val Cashless_close: String,
    val Cashless_mid: String,
    val Cashless_paid: String,
    val Cashless_process: String,
    val Cashless_query: String,
    val Cashless_total: String,
    val Delpremium: String,
    val Msg: String,
    val Reimbursement_Paid: String,
    val Reimbursement_Request: String,
    val Reimbursement_inprocess: String,
    val Reimbursement_reject: String,
    val Reimbursement_total: String,
    val Status: Int,
    val Totpremium: String,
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
