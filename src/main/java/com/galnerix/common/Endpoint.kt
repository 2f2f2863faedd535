/*
 * Pairs each backend call with the path text it is requested under. No two constants share a
 * value.
 */
package com.galnerix.common

/**
 * Relative path of each backend call; ApiService puts the value into one encoded path segment,
 * so no value holds a slash.
 */
enum class Endpoint(val value: String) {
    APPVERSION("AppVersion"),
    BANK_DETAILS("UploadBankDetails"),
    BRANCHADDRESSES("BranchAddresses"),
    CLAIMDETAILS("ClaimDetails"),
    CLAIMINTIMATION("ClaimIntimation"),
    COMPANYLIST("CompanyList"),
    CONTACTUS("ContactUs"),
    DOANDDONT("DoAndDont"),
    EMAILCARD("EmailCard"),
    FAQ("Faq"),
    FEEDBACK("Feedback"),
    FEEDBACK_QUESTIONS("FeedbackQuestions"),
    /**
     * Constant names need not match their values: GETCITY sends "Cities", and OTPResend keeps its
     * mixed case as written.
     */
    GETCITY("Cities"),
    GETCLAIMDOCUMENTS("ClaimDocuments"),
    GETDOCUMENTS("Documents"),
    GET_EMPLOYEE_NAME("SearchEmployeeName"),
    HEALTHTIPS("HealthTips"),
    HR_AGENT_AUTH("HrAgentAuth"),
    LOGIN("Login"),
    LOGIN_EMPLOYEE("LoginEmployee"),
    LOGIN_HR_AG_BR("LoginHrAgBr"),
    MEMBERCARDDETAILS("MemberCardDetails"),
    OTPResend("OtpResend"),
    POLICYDETAILS("PolicyDetails"),
    REGISTRATION("Registration"),
    SEARCHHOSPITAL("SearchHospital"),
    STATES("States"),
    SUBMITGRIEVANCE("SubmitGrievance"),
    UPLOAD_KYC("UploadKyc"),
    VERIFYOTP("VerifyOtp"),
    /**
     * Values are exact text, so changing a spelling changes the request path.
     */
    VERIFYOTP_REG("VerifyOtpRegistration")
}
