/*
 * Models one policy record that Gson reads from JSON, with every value except the image kept as a
 * String, so ages, dates and sums need parsing before use.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import android.graphics.Bitmap
import java.io.Serializable

/**
 * Annotated properties read the quoted key and the others read their own name, so renaming
 * AgentCode, ID or SI_Balance changes what Gson matches; policyStartDate reads "PolicyStratDate"
 * as written. The image is the only var and the only nullable property, so it can be set after
 * parsing, separately from the photo String.
 */
data class PolicyDetail(@SerializedName("Address") val address: String, @SerializedName("Age") val age: String, val AgentCode: String,
                                   val AgentName: String, @SerializedName("CardNumber") val cardNumber: String, @SerializedName("CumulativeBonus") val cumulativeBonus: String,
                                   val DateofBirth: String, @SerializedName("Domi_Balance") val domi_Balance: String, @SerializedName("EmpCode") val empCode: String,
                                   @SerializedName("Gender") val gender: String, val ID: String, @SerializedName("InsuredName") val insuredName: String,
                                   val PolicyCoverage: String, @SerializedName("PolicyEndDate") val policyEndDate: String, @SerializedName("PolicyHolderName") val policyHolderName: String,
                                   @SerializedName("PolicyNumber") val policyNumber: String, @SerializedName("PolicyStratDate") val policyStartDate: String, @SerializedName("PolicyType") val policyType: String,
                                   @SerializedName("ProductType") val productType: String, @SerializedName("Relation") val relation: String, val SI_Balance: String,
                                   @SerializedName("Suminsured") val suminsured: String, @SerializedName("TotalSI") val totalSI: String, val underwritername: String, @SerializedName("Photo") val photo: String, @SerializedName("Image") var image: Bitmap?, @SerializedName("Cardlink") val cardlink: String) : Serializable
