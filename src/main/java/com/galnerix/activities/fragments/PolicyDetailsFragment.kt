/*
 * Shows an insurance policy's details in a fragment hosted by HomeActivityHrAgBr. On creation it
 * retitles the host's toolbar and hides the host's nearby-hospitals button. onCreateView inflates
 * the layout and fills the two header texts from string resources. Policy values arrive later
 * through showDetails, which writes the first entry of the response into the inflated view. It may
 * therefore only be called between onCreateView and the destruction of that view.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galnerix.R
import com.galnerix.activities.HomeActivityHrAgBr
import com.galnerix.network.PolicyDetailsResponse

class PolicyDetailsFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as HomeActivityHrAgBr).let {
            val toolbarTitle = it.findViewById<TextView>(R.id.txt_toolbar_title_home)
            toolbarTitle?.text = getString(R.string.policy_details)
            val btnNearByHospitals = it.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
            btnNearByHospitals?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val returnView = inflater.inflate(R.layout.fragment_policy_details, container, false)
        returnView.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.policy_details)
        returnView.findViewById<TextView>(R.id.item_count).text = getString(R.string.sub_policy_details)
        return returnView
    }

    fun showDetails(policy: PolicyDetailsResponse) {
        println("$$$$$$ POLICY: $policy")
        // view!! throws when the layout has not been created yet or has already been torn down.
        view!!.apply {
            // Only element 0 is read, so any further entries are ignored. An empty policyDetails
            // list throws IndexOutOfBoundsException here.
            findViewById<TextView>(R.id.tv_insurance_company_name_hr).text = policy.policyDetails[0].underwritername
            findViewById<TextView>(R.id.tv_policy_number_value_hr).text = policy.policyDetails[0].policyNumber
            findViewById<TextView>(R.id.tv_policy_holder_name_hr).text = policy.policyDetails[0].policyHolderName
            findViewById<TextView>(R.id.tv_policy_start_date_hr).text = policy.policyDetails[0].policyStartDate
            findViewById<TextView>(R.id.tv_policy_end_date_hr).text = policy.policyDetails[0].policyEndDate
            findViewById<TextView>(R.id.tv_policy_type_name_hr).text = policy.policyDetails[0].policyType
            findViewById<TextView>(R.id.tv_product_type_value_hr).text = policy.policyDetails[0].productType
            findViewById<TextView>(R.id.tv_address_value_hr).text = policy.policyDetails[0].address
        }
    }
}
