package com.galnerix.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only IOS_ver has a default, so Android_ver must always be passed explicitly.
 */
data class Setting(
    @SerializedName("PolicyID") var policyID: String,
    @SerializedName("MobileNo") var mobileNo: String,
    @SerializedName("EmailID") var emailID: String,
    @SerializedName("HospitalTypeID") var hospitalTypeID: Int,
    @SerializedName("StateID") var stateID: Int,
    @SerializedName("PolicyType") var policyType: String,
    @SerializedName("EmpCode") var empCode: String,
    @SerializedName("UnderwriterCode") var underwriterCode: String,
    @SerializedName("IOS_ver") var iOS_ver: String = "",
    @SerializedName("Android_ver") var android_ver: String
) : Serializable
