/*
 * Collects five question-answer pairs and remarks with policy, employee, mobile, email and card
 * identifiers; all sixteen fields are non-null Strings without defaults, so each must be passed.
 */
package com.galnerix.network

data class FeedbackRequest(
    val policyid: String,
    val empcode: String,
    val mobileno: String,
    val emailid: String,
    val cardid: String,
    val que1: String,
    val ans1: String,
    val que2: String,
    val ans2: String,
    val que3: String,
    val ans3: String,
    val que4: String,
    val ans4: String,
    val que5: String,
    val ans5: String,
    val remarks: String
)
