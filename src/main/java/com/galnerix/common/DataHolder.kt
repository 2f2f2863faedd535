/*
 * Holds server replies, requests kept for later screens, the member in view, chosen spinner
 * positions and the last device position, all as mutable process-wide fields. Each field starts as
 * null or 0 and lasts until the process ends. A screen that reads a field before its reply has
 * arrived must handle the null.
 */
package com.galnerix.common

import com.galnerix.network.BranchAddresses
import com.galnerix.network.ClaimDetailsResponse
import com.galnerix.network.CompanyList
import com.galnerix.network.ContactUs
import com.galnerix.network.DoAndDontResponse
import com.galnerix.network.Documents
import com.galnerix.network.FaqResponse
import com.galnerix.network.HealthTipsResponse
import com.galnerix.network.LoginBody
import com.galnerix.network.LoginResponse
import com.galnerix.network.LoginResponseHrAgBr
import com.galnerix.network.MemberCardDetailsResponse
import com.galnerix.network.OTPResend
import com.galnerix.network.PolicyDetailsResponse
import com.galnerix.network.SearchHospitalResponse
import com.galnerix.network.Setting

/**
 * In-memory cache that the callbacks fill and the screens read, for the life of the process.
 */
object DataHolder {
    var companyDataList: ArrayList<CompanyList>? = null
    var statesList: ArrayList<CompanyList>? = null
    var citiesList: ArrayList<CompanyList>? = null
    var loginResponse: LoginResponse? = null
    var loginOtpRequest: LoginBody? = null
    var otpRequest: OTPResend? = null
    var registrationRequest: Setting? = null
    /**
     * These three are reset to null by AuthFormFragment.showTarget when another member is chosen.
     */
    var policyDetailsResponse: PolicyDetailsResponse? = null
    var claimDetailsResponse: ClaimDetailsResponse? = null
    var claimDocuments: Documents? = null
    var memberCardDetailsResponse: MemberCardDetailsResponse? = null
    var loginResponseHrAgBr: LoginResponseHrAgBr? = null
    var documents: Documents? = null
    var faqResponse: FaqResponse? = null
    var doAndDontResponse: DoAndDontResponse? = null
    var healthTipsResponse: HealthTipsResponse? = null
    var contactUsResponse: ContactUs? = null
    var branchAddresses: BranchAddresses? = null
    var hospitalList: SearchHospitalResponse? = null
    /**
     * These stay null until NetworkManager.getLastLocation gets a position. A device with no last
     * location leaves them unset.
     */
    var currentLatitude: Double? = null
    var currentLongitude: Double? = null
    var companyCodePosition = 0
    var policyTypePosition = 0
    /**
     * Written by AuthFormFragment.showTarget together with the stored user.
     */
    var policyNo: String? = null
    var empCode: String? = null
}
