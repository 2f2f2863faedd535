/*
 * Shows a policy summary screen inside a host activity and routes taps to the member, claim and
 * bank screens. onCreate sets the host toolbar. onCreateView inflates the layout and wires three
 * click handlers. onViewCreated fills the policy fields through showDetails when DataHolder
 * already holds a policy response. The claim route works only under HomeActivity: it fetches claim
 * data only when none is cached, then swaps a ClaimDetailsFragment into the shared container.
 */
package com.galnerix.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.galnerix.R
import com.galnerix.activities.BankDetailsActivity
import com.galnerix.activities.HomeActivity
import com.galnerix.activities.MemberDetailsActivity
import com.galnerix.common.DataHolder
import com.galnerix.network.PolicyDetailsResponse

class MyCoverageFragment : Fragment() {

    /**
     * Reassigned with a new ClaimDetailsFragment on every claim tap; reading it before the first
     * tap throws UninitializedPropertyAccessException.
     */
    private lateinit var  claimDetailsFragment: ClaimDetailsFragment

    /**
     * Calls requireActivity on each read, so any use while the fragment is detached throws
     * IllegalStateException.
     */
    private val mActivity  get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment instance and writes into the host activity's toolbar; a fragment
        // restored during the host's super.onCreate finds neither view, since the host has no
        // layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text=getString(R.string.my_coverage)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility=View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view= inflater.inflate(R.layout.fragment_my_coverage, container, false)
        // Runs on every view creation, including a return from the back stack, and replaces the
        // title set in onCreate with a fixed string; this non-null lookup throws if the host lacks
        // that view.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home).text="My Coverage"

        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.policy_details)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.sub_policy_details)

        view.findViewById<LinearLayout>(R.id.dependents_layout).setOnClickListener {
            val intent= Intent(mActivity,MemberDetailsActivity::class.java)
            mActivity.startActivity(intent)
        }

        // Each tap builds a fresh fragment and does nothing unless the host is HomeActivity;
        // addToBackStack lets Back pop the claim screen and bring this one back.
        view.findViewById<LinearLayout>(R.id.claim_details_layout).setOnClickListener {
            claimDetailsFragment = ClaimDetailsFragment()
            if (mActivity is HomeActivity) {
                // Claim data is only fetched when it has not been loaded yet
                if (DataHolder.claimDetailsResponse==null)
                (activity as HomeActivity).prepareClaimDetailsData(claimDetailsFragment)
                (activity as HomeActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_fragment_container, claimDetailsFragment)
                    .addToBackStack(null).commit()
            }
        }

        view.findViewById<LinearLayout>(R.id.bank_layout).setOnClickListener {
            val intent = Intent(mActivity, BankDetailsActivity::class.java)
            mActivity.startActivity(intent)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills fields only from an already cached response; with none cached, the layout keeps
        // its default text.
        if (DataHolder.policyDetailsResponse!=null) {
            this.showDetails(DataHolder.policyDetailsResponse)
        }
    }

    /**
     * Public, and it dereferences view!!, so it throws unless called while this fragment's view
     * exists.
     */
    fun showDetails(policy: PolicyDetailsResponse?) {
        println("$$$$$$ POLICY: $policy")
        // Only the first policy is shown: with three entries, index 0 fills every field and the
        // other two are ignored; a null response, null list or empty list changes nothing.
        if (policy?.policyDetails!=null&&policy.policyDetails.size!=0) {
            view!!.findViewById<TextView>(R.id.tv_insurance_company_name).text =
                policy.policyDetails[0].underwritername
            view!!.findViewById<TextView>(R.id.tv_policy_number_value).text =
                policy.policyDetails[0].policyNumber
            view!!.findViewById<TextView>(R.id.tv_policy_holder_name).text =
                policy.policyDetails[0].policyHolderName
            view!!.findViewById<TextView>(R.id.tv_policy_start_date).text =
                policy.policyDetails[0].policyStartDate
            view!!.findViewById<TextView>(R.id.tv_policy_end_date).text =
                policy.policyDetails[0].policyEndDate
            view!!.findViewById<TextView>(R.id.tv_policy_type_name).text =
                policy.policyDetails[0].policyType
            view!!.findViewById<TextView>(R.id.tv_product_type_value).text =
                policy.policyDetails[0].productType
            view!!.findViewById<TextView>(R.id.tv_address_value).text =
                policy.policyDetails[0].address
        }
    }
}
