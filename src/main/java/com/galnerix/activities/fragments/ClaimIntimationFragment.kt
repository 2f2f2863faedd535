/*
 * Collects a claim intimation for one member and sends it through ApiHelper.claimIntimation,
 * passing this fragment along. The member list can arrive from ApiHelper before or after the view
 * exists. setSpinnerAdapters stores the list and its policy number either way, and onViewCreated
 * fills the spinner from what was stored. The spinner listener maps positions back into that list
 * to set selectedMember. validateAndSubmitClaim requires selectedMember before it checks the typed
 * fields.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.network.ClaimIntimationRequest
import com.galnerix.network.Member
import com.galnerix.network.MemberCardDetailsResponse

/**
 * Claim intimation form for one member of the policy; the members come from
 * ApiHelper.getMemberCardDetails through setSpinnerAdapters.
 */
class ClaimIntimationFragment : Fragment() {

    /**
     * Kept so the spinner can be filled once the view exists, and so spinner positions can be
     * mapped back to members.
     */
    private var memberCardDetailsResponse: MemberCardDetailsResponse? = null
    /**
     * The policy number of the stored member list. It is empty until setSpinnerAdapters runs and
     * is sent as the claim's policy.
     */
    private var policyId: String = ""
    /**
     * Null while the hint is selected, so submit stops at its first check until a member is
     * picked.
     */
    private var selectedMember: Member? = null

    private val mActivity: FragmentActivity
        get() = requireActivity()

    /**
     * Sets the host activity's toolbar title and hides its nearby-hospitals button. Each call is
     * skipped when the host has no such view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.intimation_title)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_claim_intimation, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.intimation_message)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.intimation_sub_message)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Spinner>(R.id.claim_member).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Spinner position p maps to list index p - 1 because the hint comes first:
                // position 2 picks the member at index 1.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The first entry is only a hint, not a member
                    selectedMember =
                        if (position >= 1) memberCardDetailsResponse?.MemberCardDetailList?.get(position - 1) else null
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // The member list may have arrived before the view was made.
        memberCardDetailsResponse?.let { setSpinnerAdapters(it, policyId) }

        view.findViewById<Button>(R.id.btn_submit_claim_intimation).setOnClickListener {
            validateAndSubmitClaim()
        }
    }

    /**
     * Keeps the members and the policy number they belong to, and lists the members by name after
     * a hint entry.
     */
    fun setSpinnerAdapters(memberCardDetailsResponse: MemberCardDetailsResponse, policyId: String) {
        this.memberCardDetailsResponse = memberCardDetailsResponse
        this.policyId = policyId
        // The data is stored before this check, so without a view it is kept and the spinner is
        // filled later by onViewCreated.
        val spinner = view?.findViewById<Spinner>(R.id.claim_member) ?: return
        val names = arrayListOf("Select Member")
        // Names are added in list order, which keeps spinner positions aligned with the p - 1
        // mapping in onItemSelected.
        memberCardDetailsResponse.MemberCardDetailList.forEach { names.add(it.InsuredName) }
        spinner.adapter = ArrayAdapter(mActivity, R.layout.custom_spinner_layout, names)
    }

    private fun text(id: Int): String {
        return requireView().findViewById<EditText>(id).text.toString()
    }

    private fun validateAndSubmitClaim() {
        // As in GrievanceFragment, the first failing field shows one dialog and stops the submit.
        val member = selectedMember
        if (member == null) {
            AppExtension.showDialog(mActivity, "Error!", "Select Member")
            return
        }
        // Any text shorter than 10 characters fails, such as "98765". The length test also covers
        // the empty case.
        if (text(R.id.claim_phone) == "" || text(R.id.claim_phone).length < 10) {
            AppExtension.showDialog(mActivity, "Error!", "Invalid mobile number")
            return
        }
        if (text(R.id.claim_email) == "" || !Patterns.EMAIL_ADDRESS.matcher(text(R.id.claim_email)).matches()) {
            AppExtension.showDialog(mActivity, "Error!", "Invalid email id")
            return
        }
        // Hospital address, admission time, discharge date, disease date and surgery name are
        // sent as typed, possibly empty.
        val required = listOf(
            R.id.claim_type to "Invalid Claim Type",
            R.id.claim_amount to "Invalid Requested Amount",
            R.id.claim_state to "Invalid State",
            R.id.claim_city to "Invalid City",
            R.id.claim_hospital_name to "Invalid Hospital Name",
            R.id.claim_admission_date to "Invalid Admission Date",
            R.id.claim_disease to "Invalid Disease",
            R.id.claim_admission_type to "Invalid Admission Type"
        )
        // Fields are checked in the listed order, and the first empty one names the error. If
        // claim type and city are both empty, only "Invalid Claim Type" shows.
        for ((id, message) in required) {
            if (text(id) == "") {
                AppExtension.showDialog(mActivity, "Error!", message)
                return
            }
        }

        // Arguments are positional, so this order must follow the ClaimIntimationRequest
        // constructor. Card number and name come from the chosen member, and the policy comes from
        // setSpinnerAdapters.
        val claimIntimationRequest = ClaimIntimationRequest(
            member.CardNumber,
            policyId,
            member.InsuredName,
            text(R.id.claim_phone),
            text(R.id.claim_email),
            text(R.id.claim_type),
            text(R.id.claim_amount),
            text(R.id.claim_state),
            text(R.id.claim_city),
            text(R.id.claim_hospital_name),
            text(R.id.claim_hospital_address),
            text(R.id.claim_admission_date),
            text(R.id.claim_disease),
            text(R.id.claim_admission_time),
            text(R.id.claim_discharge_date),
            text(R.id.claim_disease_date),
            text(R.id.claim_surgery_name),
            text(R.id.claim_admission_type)
        )
        ApiHelper.claimIntimation(mActivity, mActivity, claimIntimationRequest, this)
    }

    /**
     * Walks the view tree as GrievanceFragment.clearForm does, blanking every EditText and putting
     * the member choice back on its hint.
     */
    fun clearForm(group: ViewGroup) {
        // Walks depth-first over every descendant, so fields inside nested layouts are reached
        // too.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            when (child) {
                is EditText -> child.setText("")
                is Spinner -> child.setSelection(0)
            }
            if (child is ViewGroup && child.childCount > 0) clearForm(child)
        }
    }
}
