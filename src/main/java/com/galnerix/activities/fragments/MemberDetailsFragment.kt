/*
 * Shows the members of a policy as a single-column RecyclerView. onCreate creates PrefManager and
 * updates the host toolbar; onCreateView then uses the policy details cached in DataHolder when
 * present. Otherwise it starts a request through ApiHelper, passing this fragment, and in that
 * case builds no list here.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.adapter.MemberDetailsRecyclerViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.PolicyDetail
import com.galnerix.network.PolicyDetailsRequest

import java.util.ArrayList

class MemberDetailsFragment : Fragment() {
  private var prefManager: PrefManager? = null

  private val mActivity: FragmentActivity
    get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because onCreate runs before onCreateView, so getDependentDetails can rely
        // on it.
        prefManager = PrefManager(mActivity)
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)
            ?.setText(getString(R.string.eCard_activity))
        val nearByHospitalsBtn =
            mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
        nearByHospitalsBtn?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_member_details, container, false)
        val policyDetailsResponse = DataHolder.policyDetailsResponse
        if (policyDetailsResponse != null) {
            createMemberDetails(policyDetailsResponse.policyDetails, rootView)
        } else {
            getDependentDetails()
        }
        return rootView
    }

    /**
     * Public and given the root view as a parameter, so it can fill the list from onCreateView or
     * from outside this class; rootView must be non-null. A span count of 1 makes the grid a plain
     * vertical list.
     */
    fun createMemberDetails(policyDetailsList: ArrayList<PolicyDetail>, rootView: View?) {
        val dependentDetailsRecyclerView = rootView!!
            .findViewById<RecyclerView>(R.id.member_details_recycler_fragment)
        val dependentDetailsRecyclerViewAdapter =
            MemberDetailsRecyclerViewAdapter(mActivity, policyDetailsList)
        val gridLayoutManager = GridLayoutManager(mActivity, 1)
        dependentDetailsRecyclerView.setLayoutManager(gridLayoutManager)
        dependentDetailsRecyclerView.setAdapter(dependentDetailsRecyclerViewAdapter)
    }

    private fun getDependentDetails() {
        val mActivity = mActivity
        // Only a HomeActivity host triggers the request, and any other host leaves the list empty.
        // The stored login data must exist or the !! fails, and its policyID, policyType and
        // empCode form the request.
        if (mActivity is HomeActivity) {
            val loginResponse = prefManager?.getUserdata(mActivity)!!
            val policyDetailsRequest = PolicyDetailsRequest(
                loginResponse.policyID, loginResponse.policyType, loginResponse.empCode
            )
            ApiHelper.getPolicyDetails(
                mActivity, mActivity, policyDetailsRequest,
                this@MemberDetailsFragment
            )
        }
    }
}
