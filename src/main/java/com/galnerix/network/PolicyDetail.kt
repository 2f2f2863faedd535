package com.galnerix.network

import com.google.gson.annotations.SerializedName
import android.graphics.Bitmap
import java.io.Serializable

/**
 * Dates, ages and amounts are all held as text, so compare or add them only after parsing. Image
 * is the one mutable field and can be set after construction. Bitmap is not java.io.Serializable,
 * so Image must be null whenever this object is serialized.
 */
data class PolicyDetail(@SerializedName("Address") val address: String, @SerializedName("Age") val age: String, @SerializedName("AgentCode") val agentCode: String,
                                   @SerializedName("AgentName") val agentName: String, @SerializedName("CardNumber") val cardNumber: String, @SerializedName("CumulativeBonus") val cumulativeBonus: String,
                                   @SerializedName("DateofBirth") val dateofBirth: String, @SerializedName("Domi_Balance") val domi_Balance: String, @SerializedName("EmpCode") val empCode: String,
                                   @SerializedName("Gender") val gender: String, val ID: String, @SerializedName("InsuredName") val insuredName: String,
                                   @SerializedName("PolicyCoverage") val policyCoverage: String, @SerializedName("PolicyEndDate") val policyEndDate: String, @SerializedName("PolicyHolderName") val policyHolderName: String,
                                   @SerializedName("PolicyNumber") val policyNumber: String, @SerializedName("PolicyStratDate") val policyStratDate: String, @SerializedName("PolicyType") val policyType: String,
                                   @SerializedName("ProductType") val productType: String, @SerializedName("Relation") val relation: String, val SI_Balance: String,
                                   @SerializedName("Suminsured") val suminsured: String, @SerializedName("TotalSI") val totalSI: String, val underwritername: String, @SerializedName("Photo") val photo: String, @SerializedName("Image") var image: Bitmap?, @SerializedName("Cardlink") val cardlink: String) : Serializable
