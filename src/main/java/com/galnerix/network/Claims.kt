/*
 * Holds one claim record parsed by Gson, with each property bound to a capitalized JSON key
 * through its SerializedName annotation; implementing Serializable lets a parsed record be passed
 * whole through Java serialization.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amounts and dates are kept as strings, so any arithmetic or date comparison needs parsing by the
 * caller.
 */
data class Claims(@SerializedName("AdmissionDate") val admissionDate : String,@SerializedName("ClaimAmount") val claimAmount: String,
                  @SerializedName("ClaimNo") val claimNo : String,@SerializedName("ClaimStatus") val claimStatus : String,@SerializedName("ClaimType") val claimType : String,
                  @SerializedName("DeductionRemarks") val deductionRemarks : String,@SerializedName("DischargeDate") val dischargeDate : String,
                  @SerializedName("HospitalName") val hospitalName : String,@SerializedName("MemberID") val memberID : String,
                  @SerializedName("PassAmount") val passAmount: String,@SerializedName("PatientName") val patientName : String,@SerializedName("QueryRemarks") val queryRemarks : String,
                  @SerializedName("UtrDate") val utrDate : String,@SerializedName("UtrNo") val utrNo: String) : Serializable
