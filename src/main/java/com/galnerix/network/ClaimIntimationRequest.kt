/*
 * Serializable request of eighteen string fields describing the card, policy, patient, contact,
 * hospital, admission, disease and surgery for a claim intimation.
 */
package com.galnerix.network

import java.io.Serializable

/**
 * Amount, dates and time are plain strings, so whoever fills them sets their format.
 */
data class ClaimIntimationRequest(
    var CardNO:String,
    var PolicyNo:String,
    var PatientName:String,
    var PhoneNo:String,
    var EmailID:String,
    var Claim_Type:String,
    var RequestedAmount:String,
    var StateName:String,
    var CityName:String,
    var HospitalName:String,
    var HospitalAddress:String,
    var AdmissionDate:String,
    var Disease:String,
    var AdmissionTime:String,
    var DischargeDate:String,
    var DiseaseDate:String,
    var SurgeryName:String,
    var AdmissionType:String

) : Serializable
