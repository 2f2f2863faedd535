/*
 * Wraps every server request the app makes as a fire-and-forget function on one singleton object.
 * Each function first checks connectivity through AppExtension.isNetworkAvailable; if that fails
 * it shows a short centered toast and returns without touching the network. Otherwise most
 * functions show a loader through AppExtension.showLoader, then build a Retrofit call on
 * RetrofitAPI.retrofitService, or on RetrofitUploadAPI for the two upload functions, passing an
 * Endpoint value and the request body. The call is enqueued with a callback object that receives
 * whatever the result needs: the activity, context, target fragment, preferences or a caller
 * lambda. No function returns data, so callers get results only through those callbacks.
 */
package com.galnerix.common

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.galnerix.AppExtension
import com.galnerix.activities.fragments.AuthFormFragment
import com.galnerix.activities.fragments.BranchesFragment
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.activities.fragments.ClaimIntimationFragment
import com.galnerix.activities.fragments.ContactUsFragment
import com.galnerix.activities.fragments.DoAndDontFragment
import com.galnerix.activities.fragments.DownloadsFragment
import com.galnerix.activities.fragments.FaqFragment
import com.galnerix.activities.fragments.GrievanceFragment
import com.galnerix.activities.fragments.HealthTipsFragment
import com.galnerix.activities.fragments.NetworkHospitalsFragment
import com.galnerix.network.BankDetails
import com.galnerix.network.ClaimDetailsRequest
import com.galnerix.network.ClaimDocumentsRequest
import com.galnerix.network.ClaimIntimationRequest
import com.galnerix.network.EmailCard
import com.galnerix.network.EmployeeLoginRequest
import com.galnerix.network.FeedbackQuestionResponse
import com.galnerix.network.GrievanceRequest
import com.galnerix.network.HrAgentAuth
import com.galnerix.network.KycDetails
import com.galnerix.network.LoginBody
import com.galnerix.network.LoginRequestHrAgBr
import com.galnerix.network.OTPResend
import com.galnerix.network.PolicyDetailsRequest
import com.galnerix.network.SearchEmployeeName
import com.galnerix.network.SearchHospitalRequest
import com.galnerix.network.Setting
import com.galnerix.network.WebService.RetrofitAPI
import com.galnerix.network.WebService.RetrofitUploadAPI

/**
 * Stateless singleton, so its functions can be called from any screen. Each one returns as soon as
 * the call is enqueued, before any response has arrived.
 */
object ApiHelper {

    /**
     * Reference-data fetch that shows no loader. The callback gets only the context, so nothing in
     * this path is tied to the activity passed in.
     */
    fun getCompanyList(context: Context, activity: Activity) {
        if (!AppExtension.isNetworkAvailable(context)) {
            // The toast is built from the application context rather than the activity, and is
            // centered with zero offsets. The early return means no request is queued while
            // offline.
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        // Retrofit's enqueue runs the request asynchronously, so control reaches the end of this
        // function before CompanyListCallback is invoked.
        RetrofitAPI.retrofitService.getCompanyList(Endpoint.COMPANYLIST.value)
            .enqueue(CompanyListCallback(context))
    }

    /**
     * Works like getCompanyList but uses the STATES endpoint and StatesListCallback, again with no
     * loader.
     */
    fun getStatesList(context: Context, activity: Activity){
        if (!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
                .show()
            return
        }

        RetrofitAPI.retrofitService.getStatesList(Endpoint.STATES.value)
            .enqueue(StatesListCallback(context))
    }

    /**
     * The caller must supply the stateID of the state whose cities are wanted. The same ID is sent
     * in the request and also handed to CityListCallback, so the callback knows which state the
     * response belongs to.
     */
    fun getCityList(context: Context, activity: Activity, stateID: String){
        if(!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
                .show()
            return
        }

        RetrofitAPI.retrofitService.getCities(Endpoint.GETCITY.value, stateID)
            .enqueue(CityListCallback(context, stateID))
    }

    /**
     * Registration path: the Setting body is posted to the REGISTRATION endpoint, even though the
     * function is named after settings.
     */
    fun updateSettings(context: Context, activity: Activity, body: Setting){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
                .show()
            return
        }
        // The loader appears only after the connectivity check passes, so the offline path never
        // leaves a loader on screen.
        AppExtension.showLoader(activity,"Registering user", "Please wait...", false)

        // UpdateSettingsCallback gets both the activity, which the loader was shown on, and the
        // context.
        RetrofitAPI.retrofitService.registerUser(Endpoint.REGISTRATION.value, body)
            .enqueue(UpdateSettingsCallback(activity, context))
    }

    /**
     * Sends a LoginBody to the LOGIN endpoint and shows a login loader first. The same LoginBody
     * type is also used by verifyOTP.
     */
    fun loginUser(context: Context, activity: Activity, body: LoginBody){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT)
                .apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
                .show()
            return
        }
        AppExtension.showLoader(activity, "Log In", "Logging in please wait..", false)

        RetrofitAPI.retrofitService.loginUser(Endpoint.LOGIN.value, body)
            .enqueue(LoginUserCallback(activity, context))
    }

    /**
     * Asks the server to resend an OTP, with its own loader text. OtpResendCallback receives the
     * activity and context in that order.
     */
    fun otpResend(context: Context, activity: Activity, body: OTPResend){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Resend OTP", "Resending OTP..", false)

        RetrofitAPI.retrofitService.otpResend(Endpoint.OTPResend.value, body)
            .enqueue(OtpResendCallback(activity, context))
    }

    /**
     * Unlike the other functions, the endpoint here is supplied by the caller instead of being
     * read from Endpoint, so one function serves any OTP verification route. The caller's
     * PrefManager and the nullable pageName are passed to VerifyOtpCallback unchanged.
     */
    fun verifyOTP(context: Context, activity: Activity, prefManager: PrefManager, body: LoginBody, endpoint: String, pageName: String?){
        // Printed before the connectivity check, so this line runs even when the request is then
        // skipped.
        println("%%% Endpoint: "+ endpoint)
        if (!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Verifying", "Verifying OTP..", false)
        RetrofitAPI.retrofitService.verifyOTP(endpoint, body)
            .enqueue(VerifyOtpCallback(activity, prefManager, context, pageName))
    }

    /**
     * Requests member card details using a PolicyDetailsRequest, the same request type
     * getPolicyDetails sends.
     */
    fun getMemberCardDetails(context: Context, activity: Activity, memberCardDetailsRequest: PolicyDetailsRequest, claimIntimationFragment: ClaimIntimationFragment){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Loading","Wait", false)

        // The request object goes both into the call and into MemberCardDetailsCallback, together
        // with a non-null ClaimIntimationFragment, so the callback can use the original request
        // and the fragment.
        RetrofitAPI.retrofitService.getMemberCardDetails(Endpoint.MEMBERCARDDETAILS.value, memberCardDetailsRequest)
            .enqueue(MemberCardDetailsCallback(activity, claimIntimationFragment, memberCardDetailsRequest))

    }

    /**
     * Submits a claim intimation for a ClaimIntimationFragment that must not be null. The body is
     * logged before the connectivity check, so it is logged even when no request is sent.
     */
    fun claimIntimation(context: Context, activity: Activity, body: ClaimIntimationRequest, claimIntimationFragment: ClaimIntimationFragment){
        Log.d("Claim intimation: ", body.toString())
        println("%%% "+ body)
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Claim intimation ", "Initiating claim, please wait...", false)

        RetrofitAPI.retrofitService.claimIntimation(Endpoint.CLAIMINTIMATION.value, body)
            .enqueue(ClaimIntimationCallback(activity, claimIntimationFragment, context))

    }

    /**
     * The fragment is a nullable, general Fragment, so PolicyDetailsCallback receives whichever
     * screen called this, or null.
     */
    fun getPolicyDetails(context: Context, activity: Activity, policyDetailsRequest: PolicyDetailsRequest, fragment: Fragment?){
        println("%%%Policy Req:  "+policyDetailsRequest)

        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Policy Details","Wait", false)

        RetrofitAPI.retrofitService.getPolicyDetails(Endpoint.POLICYDETAILS.value, policyDetailsRequest)
            .enqueue(PolicyDetailsCallback(activity, fragment))
    }

    /**
     * Instead of passing a fragment, the caller supplies onSuccess, and FeedbackQuestionsCallback
     * receives it to deliver the question list.
     */
    fun getFeedbackQuestions(context: Context, activity: Activity, onSuccess: (List<FeedbackQuestionResponse>) -> Unit) {
        if (!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        AppExtension.showLoader(activity, "Loading", "Fetching feedback questions...", false)

        RetrofitAPI.retrofitService.getFeedbackQuestions(Endpoint.FEEDBACK_QUESTIONS.value)
            .enqueue(FeedbackQuestionsCallback(activity, onSuccess))
    }

    /**
     * Turns a rating map and a remarks string into a flat string map for the FEEDBACK endpoint.
     * Unlike the login functions, it builds its own PrefManager from the context instead of taking
     * one as a parameter.
     */
    fun submitFeedback(context: Context, activity: Activity, ratings: Map<String, Int>, remarks: String, onSuccess: () -> Unit) {
        if (!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext, "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        val prefManager = PrefManager(context)
        // The stored user data may be null. In that case each of the four user fields below
        // becomes an empty string and the request is still sent.
        val userdata = prefManager.getUserdata(context)

        // The user fields are filled from stored data, while cardid is always sent empty.
        val feedbackBody = mutableMapOf<String, String>(
            "policyid" to (userdata?.policyID ?: ""),
            "empcode" to (userdata?.empCode ?: ""),
            "mobileno" to (userdata?.regMobileno ?: ""),
            "emailid" to (userdata?.regEmail ?: ""),
            "cardid" to ""
        )

        // Question numbering starts at 1. With ratings {"Q7" to 4, "Q9" to 5}, the loop adds
        // que1=Q7, ans1=4, que2=Q9, ans2=5. Numbers follow the map's iteration order, which is
        // insertion order for a LinkedHashMap.
        var index = 1
        // If ratings is empty, no que or ans keys are added, and the body holds only the user
        // fields, cardid and remarks.
        for ((questionId, rating) in ratings) {
            feedbackBody["que$index"] = questionId
            feedbackBody["ans$index"] = rating.toString()

            index++
        }
        // Remarks are added after the loop. Any value, including an empty string, is sent as
        // given.
        feedbackBody["remarks"] = remarks

        // The loader is shown only after the body has been fully built.
        AppExtension.showLoader(activity, "Submitting Feedback", "Please wait...", false)

        RetrofitAPI.retrofitService.submitFeedback(Endpoint.FEEDBACK.value, feedbackBody)
            .enqueue(SubmitFeedbackCallback(activity, onSuccess))
    }

    /**
     * Fetches claim details. The fragment may be null and is passed as is to ClaimDetailsCallback.
     */
    fun getClaimDetails(context: Context, activity: Activity, claimDetailsRequest: ClaimDetailsRequest, claimDetailsFragment: ClaimDetailsFragment?){
        println("%%%Claim Req:  "+claimDetailsRequest)
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Claim Details", "Loading!!!", false)

        RetrofitAPI.retrofitService.getClaimDetails(Endpoint.CLAIMDETAILS.value, claimDetailsRequest)
            .enqueue(ClaimDetailsCallback(activity, claimDetailsFragment))
    }

    /**
     * Fetches branch addresses with no loader, for a BranchesFragment that may be null.
     */
    fun getBranchAddresses(context: Context, activity: Activity, branchesFragment: BranchesFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getBranchAddresses(Endpoint.BRANCHADDRESSES.value)
            .enqueue(BranchAddressesCallback(activity, branchesFragment))
    }

    /**
     * Hospital search. The body is logged before the connectivity check, and a loader is shown
     * only after the check passes.
     */
    fun searchHospitals(context: Context, activity: Activity, body: SearchHospitalRequest, fragment: NetworkHospitalsFragment?){
        Log.d("Search body: ", body.toString())

        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Searching Hospital", "Please Wait!!!", false)

        RetrofitAPI.retrofitService.searchHospitals(Endpoint.SEARCHHOSPITAL.value, body)
            .enqueue(SearchHospitalsCallback(activity, fragment))
    }

    /**
     * Fetches the FAQ list with no loader, for a FaqFragment that may be null.
     */
    fun getFaqList(context: Context, activity: Activity, faqFragment: FaqFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getFaqList(Endpoint.FAQ.value)
            .enqueue(FaqListCallback(activity, faqFragment))
    }

    /**
     * Fetches the do-and-don't list through the DOANDDONT endpoint, with no loader.
     */
    fun getDoAndDontList(context: Context, activity: Activity, doAndDontFragment: DoAndDontFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getDoAndDont(Endpoint.DOANDDONT.value)
            .enqueue(DoAndDontListCallback(activity, doAndDontFragment))
    }

    /**
     * Fetches health tips with no loader. The fragment may be null.
     */
    fun getHealthTipsResponse(context: Context, activity: Activity, healthTipsFragment: HealthTipsFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getHealthTipsResponse(Endpoint.HEALTHTIPS.value)
            .enqueue(HealthTipsCallback(activity, healthTipsFragment))
    }

    /**
     * Fetches contact details with no loader. The fragment may be null.
     */
    fun getContactUsResponse(context: Context, activity: Activity, contactUsFragment: ContactUsFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getContactUsResponse(Endpoint.CONTACTUS.value)
            .enqueue(ContactUsCallback(activity, contactUsFragment))
    }

    /**
     * Login for the roles covered by the LOGIN_HR_AG_BR endpoint. The callback receives the
     * request body and the caller's userRole string along with the PrefManager, so it can use both
     * after the response arrives.
     */
    fun loginUserHrAgBr(context: Context, activity: Activity, body: LoginRequestHrAgBr, userRole: String, prefManager: PrefManager){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Log In", "Logging in please wait..", false)

        RetrofitAPI.retrofitService.loginHrAgBr(Endpoint.LOGIN_HR_AG_BR.value, body)
            .enqueue(LoginUserHrAgBrCallback(activity, prefManager, body, context, userRole))
    }

    /**
     * Employee login through LOGIN_EMPLOYEE. The callback gets the caller's PrefManager and the
     * context, but not the request body.
     */
    fun loginEmployee(context: Context, activity: Activity, body: EmployeeLoginRequest, prefManager: PrefManager){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity, "Log In", "Logging in please wait..", false)

        RetrofitAPI.retrofitService.loginEmployee(Endpoint.LOGIN_EMPLOYEE.value, body)
            .enqueue(LoginEmployeeCallback(activity, prefManager, context))
    }

    /**
     * Sends an HrAgentAuth body to HR_AGENT_AUTH for an AuthFormFragment that must not be null. It
     * shows the same loader text as the login functions.
     */
    fun authUserHrAgBr(context: Context, activity: Activity, body: HrAgentAuth, fragment: AuthFormFragment){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Log In", "Logging in please wait..", false)

        RetrofitAPI.retrofitService.hrAgentAuth(Endpoint.HR_AGENT_AUTH.value, body)
            .enqueue(AuthUserHrAgBrCallback(activity, context, fragment))
    }

    /**
     * Fetches the document list with no loader, for a DownloadsFragment that may be null.
     */
    fun getDocuments(context: Context, activity: Activity, downloadsFragment: DownloadsFragment?){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getDocuments(Endpoint.GETDOCUMENTS.value)
            .enqueue(DocumentsCallback(activity, downloadsFragment))
    }

    /**
     * Posts an EmailCard body, which is logged first, to the EMAILCARD endpoint behind a "Sending
     * email" loader.
     */
    fun emailCard(context: Context, activity: Activity, body: EmailCard){
        Log.d("Request body: ", body.toString())
        println("%%% "+ body)
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Sending email to user", "Please wait...", false)

        RetrofitAPI.retrofitService.emailCard(Endpoint.EMAILCARD.value, body)
            .enqueue(EmailCardCallback(activity, context))
    }

    /**
     * Requests documents for a claim. Unlike getClaimDetails, the ClaimDetailsFragment here must
     * not be null.
     */
    fun getClaimDocuments(context: Context, activity: Activity, body: ClaimDocumentsRequest, claimDetailsFragment: ClaimDetailsFragment){
        Log.d("Request body: ", body.toString())
        println("%%% "+ body)
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Loading", "Please wait...", false)

        RetrofitAPI.retrofitService.getClaimDocuments(Endpoint.GETCLAIMDOCUMENTS.value, body)
            .enqueue(ClaimDocumentsCallback(activity, claimDetailsFragment))
    }

    /**
     * Submits a grievance. The callback receives the non-null GrievanceFragment and the context.
     */
    fun submitGrievance(context: Context, activity: Activity, body: GrievanceRequest, grievanceFragment: GrievanceFragment){
        Log.d("Grievance intimation: ", body.toString())
        println("%%% "+ body)
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        AppExtension.showLoader(activity,"Grievance", "Initiating grievance request, please wait...", false)

        RetrofitAPI.retrofitService.submitGrievance(Endpoint.SUBMITGRIEVANCE.value, body)
            .enqueue(SubmitGrievanceCallback(activity, grievanceFragment, context))
    }

    /**
     * Version check with no loader. AppVersionCallback takes context first and activity second,
     * the reverse of the order the other callbacks use.
     */
    fun getAppVersion(context: Context, activity: Activity){
        if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }

        RetrofitAPI.retrofitService.getAppVersion(Endpoint.APPVERSION.value)
            .enqueue(AppVersionCallback(context, activity))
    }

    /**
     * Sends KYC data behind an upload loader. The connectivity check matches every other function
     * in this object.
     */
    fun uploadKycDetails(context: Context, activity: Activity, body: KycDetails){
         if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
         }
        AppExtension.showLoader(activity,"Wait", "Uploading please wait..", false)

        // KYC and bank detail uploads go through RetrofitUploadAPI, a separate service from the
        // RetrofitAPI used by every other call in this object.
        RetrofitUploadAPI.retrofitService.uploadKyc(Endpoint.UPLOAD_KYC.value, body)
            .enqueue(UploadKycDetailsCallback(activity, context))
    }

    /**
     * Sends bank details behind the same upload loader text as the KYC upload.
     */
    fun uploadBankDetails(context: Context, activity: Activity, body: BankDetails){
         if(!AppExtension.isNetworkAvailable(context)){
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
         }
        AppExtension.showLoader(activity,"Wait", "Uploading please wait..", false)

        // Uses RetrofitUploadAPI like the KYC upload, not RetrofitAPI.
        RetrofitUploadAPI.retrofitService.uploadBankDetails(Endpoint.BANK_DETAILS.value, body)
            .enqueue(UploadBankDetailsCallback(activity, context))
    }

    /**
     * Employee name lookup that needs no Activity and shows no loader, so it can run while the
     * user is typing. Results reach the caller only through onSuccess as a list of string pairs.
     */
    fun searchEmployee(
        query: String,
        policyNumber: String,
        context: Context,
        onSuccess: (List<Pair<String, String>>) -> Unit,
    ) {
        if (!AppExtension.isNetworkAvailable(context)) {
            Toast.makeText(context.applicationContext,
                "No internet connection available", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        // SearchEmployeeName is built with the policy number first and the query second, the
        // reverse of this function's parameter order. Keep the arguments in this order when
        // editing.
        val body = SearchEmployeeName(policyNumber, query)
        RetrofitAPI.retrofitService.searchEmployeeName(Endpoint.GET_EMPLOYEE_NAME.value, body)
            .enqueue(SearchEmployeeCallback(onSuccess))
    }



}
