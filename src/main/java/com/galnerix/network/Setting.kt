/*
 * Holds a user's settings: policy, contact details, hospital type, state, employee and underwriter
 * codes, and app versions.
 */
package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only IOS_ver has a default, so callers must always pass Android_ver.
 */
data class Setting(
    @SerializedName("PolicyID") var policyID: String,
    @SerializedName("MobileNo") var mobileNo: String,
    @SerializedName("EmailID") var emailID: String,
    var HospitalTypeID: Int,
    var StateID: Int,
    var PolicyType: String,
    @SerializedName("EmpCode") var empCode: String,
    var UnderwriterCode: String,
    var IOS_ver: String = "",
    var Android_ver: String
) : Serializable
