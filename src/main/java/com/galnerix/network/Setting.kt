package com.galnerix.network

import java.io.Serializable

/**
 * Only IOS_ver has a default, so Android_ver must always be passed explicitly.
 */
data class Setting(
    var PolicyID: String,
    var MobileNo: String,
    var EmailID: String,
    var HospitalTypeID: Int,
    var StateID: Int,
    var PolicyType: String,
    var EmpCode: String,
    var UnderwriterCode: String,
    var IOS_ver: String = "",
    var Android_ver: String
) : Serializable
