package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field, amount, dates and times included, is a required String, so values are formatted by
 * the caller before building.
 */
data class ClaimIntimationRequest(
    @SerializedName("CardNO") var cardNO:String,
    @SerializedName("PolicyNo") var policyNo:String,
    @SerializedName("PatientName") var patientName:String,
    @SerializedName("PhoneNo") var phoneNo:String,
    @SerializedName("EmailID") var emailID:String,
    @SerializedName("Claim_Type") var claim_Type:String,
    @SerializedName("RequestedAmount") var requestedAmount:String,
    @SerializedName("StateName") var stateName:String,
    @SerializedName("CityName") var cityName:String,
    @SerializedName("HospitalName") var hospitalName:String,
    @SerializedName("HospitalAddress") var hospitalAddress:String,
    @SerializedName("AdmissionDate") var admissionDate:String,
    @SerializedName("Disease") var disease:String,
    @SerializedName("AdmissionTime") var admissionTime:String,
    @SerializedName("DischargeDate") var dischargeDate:String,
    @SerializedName("DiseaseDate") var diseaseDate:String,
    @SerializedName("SurgeryName") var surgeryName:String,
    @SerializedName("AdmissionType") var admissionType:String

) : Serializable
