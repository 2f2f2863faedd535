/*
 * Declares the app's Retrofit calls, each taking its relative path at call time through the end
 * path segment rather than a fixed string. A method only builds a Call; nothing is sent until the
 * caller executes or enqueues it, and each Call runs once. Bodies are model objects or, for
 * feedback, a string map. Replies are parsed into the given types: the bare ResponseBody name
 * resolves to the same-package Status and Msg type, and searchEmployeeName alone takes okhttp3's
 * raw body.
 */
package com.galnerix.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    /**
     * Retrofit URL-encodes the endpoint value by default, so a value such as a/b is sent as a%2Fb
     * and cannot name a nested path this way.
     */
    @POST("{end}")
    fun verifyOTP(
        @Path("end") endpoint: String,
        @Body login: LoginBody
    ): Call<ResponseBody>

    /**
     * Shares LoginBody with verifyOTP but parses the reply into LoginResponse instead of
     * Status and Msg alone.
     */
    @POST("{end}")
    fun loginUser(
        @Path("end") endpoint: String,
        @Body login: LoginBody
    ): Call<LoginResponse>

    /**
     * Reuses LoginResponse as the reply type of an OTP resend, alongside the login calls.
     */
    @POST("{end}")
    fun otpResend(
        @Path("end") endpoint: String,
        @Body otpResend: OTPResend
    ): Call<LoginResponse>

    /**
     * Takes the same EmployeeLoginRequest as loginEmployer below but parses the reply into
     * LoginResponse rather than LoginResponseHrAgBr.
     */
    @POST("{end}")
    fun loginEmployee(
        @Path("end") endpoint: String,
        @Body login: EmployeeLoginRequest
    ): Call<LoginResponse>

    /**
     * The reply is read as Status and Msg (com.galnerix.network.ResponseBody).
     */
    @POST("{end}")
    fun registerUser(
        @Path("end") endpoint: String,
        @Body setting: Setting
    ): Call<ResponseBody>

    @POST("{end}")
    fun uploadKyc(
        @Path("end") endpoint: String,
        @Body uploadKycDetails: KycDetails
    ): Call<ResponseBody>

    /**
     * Fills two segments, so endpoint Cities with stateId 7 gives Cities/7 relative to the base
     * URL; stateId is encoded like the endpoint.
     */
    @GET("{end}/{stateId}")
    fun getCities(
        @Path("end") endpoint: String,
        @Path("stateId") stateId: String
    ): Call<ArrayList<CompanyList>>

    @POST("{end}")
    fun claimIntimation(
        @Path("end") endpoint: String,
        @Body claimIntimationRequest: ClaimIntimationRequest
    ): Call<ClaimIntimationResponse>

    @POST("{end}")
    fun getClaimDetails(
        @Path("end") endpoint: String,
        @Body claimDetailsRequest: ClaimDetailsRequest
    ): Call<ClaimDetailsResponse>

    @POST("{end}")
    fun getClaimDocuments(
        @Path("end") endpoint: String,
        @Body claimDocumentsRequest: ClaimDocumentsRequest
    ): Call<Documents>

    /**
     * Companies, states and cities all come back as lists of CompanyList.
     */
    @GET("{end}")
    fun getCompanyList(@Path("end") endpoint: String): Call<ArrayList<CompanyList>>

    @GET("{end}")
    fun getStatesList(@Path("end") endpoint: String): Call<ArrayList<CompanyList>>

    @GET("{end}")
    fun getDocuments(@Path("end") endpoint: String): Call<Documents>

    @GET("{end}")
    fun getDoAndDont(@Path("end") endpoint: String): Call<DoAndDontResponse>

    @GET("{end}")
    fun getContactUsResponse(@Path("end") endpoint: String): Call<ContactUs>

    @GET("{end}")
    fun getFaqList(@Path("end") endpoint: String): Call<FaqResponse>

    @GET("{end}")
    fun getFeedbackQuestions(@Path("end") endpoint: String): Call<ArrayList<FeedbackQuestionResponse>>


    @GET("{end}")
    fun getHealthTipsResponse(@Path("end") endpoint: String): Call<HealthTipsResponse>

    @GET("{end}")
    fun getBranchAddresses(@Path("end") endpoint: String): Call<BranchAddresses>

    @POST("{end}")
    fun getPolicyDetails(
        @Path("end") endpoint: String,
        @Body details: PolicyDetailsRequest
    ): Call<PolicyDetailsResponse>

    /**
     * Sends the same PolicyDetailsRequest as getPolicyDetails but reads the reply as
     * MemberCardDetailsResponse.
     */
    @POST("{end}")
    fun getMemberCardDetails(
        @Path("end") endpoint: String,
        @Body details: PolicyDetailsRequest
    ): Call<MemberCardDetailsResponse>

    @POST("{end}")
    fun emailCard(
        @Path("end") endpoint: String,
        @Body emailCardBody: EmailCard
    ): Call<ResponseBody>

    @GET("{end}")
    fun getAppVersion(@Path("end") endpoint: String): Call<AppUpdateResponse>

    @POST("{end}")
    fun searchHospitals(
        @Path("end") endpoint: String,
        @Body searchHospitalRequest: SearchHospitalRequest
    ): Call<SearchHospitalResponse>

    @POST("{end}")
    fun loginHrAgBr(
        @Path("end") endpoint: String,
        @Body loginRequestHrAgBr: LoginRequestHrAgBr
    ): Call<LoginResponseHrAgBr>

    @POST("{end}")
    fun uploadBankDetails(
        @Path("end") endpoint: String,
        @Body uploadBankDetails: BankDetails
    ): Call<ResponseBody>

    /**
     * The map has no fixed field names, so its keys and string values go into the body exactly as
     * given.
     */
    @POST("{end}")
    fun submitFeedback(
        @Path("end") endpoint: String,
        @Body feedbackRequest: Map<String, String>
    ): Call<ResponseBody>

    @POST("{end}")
    fun loginEmployer(
        @Path("end") endpoint: String,
        @Body employeeLoginRequest: EmployeeLoginRequest
    ): Call<LoginResponseHrAgBr>

    /**
     * The raw okhttp3 body is handed back unparsed, so the caller must read and close it itself.
     */
    @POST("{end}")
    fun searchEmployeeName(
        @Path("end") endpoint: String,
        @Body searchEmployeeName: SearchEmployeeName
    ): Call<okhttp3.ResponseBody>

    @POST("{end}")
    fun hrAgentAuth(
        @Path("end") endpoint: String,
        @Body hrAgentAuth: HrAgentAuth
    ): Call<ResponseBody>

    /**
     * Eight of the posts, this one included, read the reply as the shared Status and Msg type.
     */
    @POST("{end}")
    fun submitGrievance(
        @Path("end") endpoint: String,
        @Body grievanceRequest: GrievanceRequest
    ): Call<ResponseBody>
}
