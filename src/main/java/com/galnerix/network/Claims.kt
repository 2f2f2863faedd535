package com.galnerix.network

import java.io.Serializable

/**
 * Amounts and dates are Strings, so comparing or adding them needs parsing first, and blank or
 * malformed values must be handled there.
 */
data class Claims(val AdmissionDate : String,val ClaimAmount: String,
                  val ClaimNo : String,val ClaimStatus : String,val ClaimType : String,
                  val DeductionRemarks : String,val DischargeDate : String,
                  val HospitalName : String,val MemberID : String,
                  val PassAmount: String,val PatientName : String,val QueryRemarks : String,
                  val UtrDate : String,val UtrNo: String) : Serializable
