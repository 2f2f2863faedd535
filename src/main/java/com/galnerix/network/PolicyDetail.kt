package com.galnerix.network

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Dates, ages and amounts are all held as text, so compare or add them only after parsing. Image
 * is the one mutable field and can be set after construction. Bitmap is not java.io.Serializable,
 * so Image must be null whenever this object is serialized.
 */
data class PolicyDetail(val Address: String, val Age: String, val AgentCode: String,
                                   val AgentName: String, val CardNumber: String, val CumulativeBonus: String,
                                   val DateofBirth: String, val Domi_Balance: String, val EmpCode: String,
                                   val Gender: String, val ID: String, val InsuredName: String,
                                   val PolicyCoverage: String, val PolicyEndDate: String, val PolicyHolderName: String,
                                   val PolicyNumber: String, val PolicyStratDate: String, val PolicyType: String,
                                   val ProductType: String, val Relation: String, val SI_Balance: String,
                                   val Suminsured: String, val TotalSI: String, val underwritername: String, val Photo: String, var Image: Bitmap?, val Cardlink: String) : Serializable
