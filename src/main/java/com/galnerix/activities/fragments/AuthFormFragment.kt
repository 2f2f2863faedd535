package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.Constants
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.ClaimDetailsRequest
import com.galnerix.network.HrAgentAuth
import com.galnerix.network.PolicyDetailsRequest
import com.galnerix.network.User

/**
 * Lets an HR, agent or broker user open the target screen for one member of a group policy: the
 * member is checked with the server first, then becomes the current user for the target. The
 * target's class is kept in the arguments, so a form that the framework recreates through the
 * no-argument constructor builds a target of the same class.
 */
class AuthFormFragment(target: Fragment? = null) : Fragment() {

    init {
        // Only the class name is kept, so a recreated target starts without the original
        // instance's arguments.
        if (target != null) arguments = Bundle().apply { putString("target", target.javaClass.name) }
    }

    private val target: Fragment by lazy {
        // A form built with a target uses that instance. A recreated form instantiates the stored
        // class name, which needs a public no-argument constructor.
        target ?: parentFragmentManager.fragmentFactory
            .instantiate(requireContext().classLoader, requireArguments().getString("target")!!)
    }

    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ?. skips the change in an activity whose layout lacks these toolbar views.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.auth_title)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_auth_form, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.auth_message)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.auth_sub_message)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The employee search looks within one policy, so the policy number comes first.
        view.findViewById<Button>(R.id.btn_search_employee).setOnClickListener {
            if (text(R.id.auth_policy_no) == "") {
                AppExtension.showDialog(mActivity, "Error!", "Invalid Policy Number")
                return@setOnClickListener
            }
            // The search gets the policy number as typed at this tap. The chosen employee's code
            // then fills the employee code field.
            EmployeeSearchBottomSheetDialog(text(R.id.auth_policy_no)) { empCode ->
                requireView().findViewById<EditText>(R.id.auth_emp_code).setText(empCode)
            }.show(childFragmentManager, null)
        }

        view.findViewById<Button>(R.id.btn_submit_auth).setOnClickListener {
            if (text(R.id.auth_policy_no) == "") {
                AppExtension.showDialog(mActivity, "Error!", "Invalid Policy Number")
                return@setOnClickListener
            }
            if (text(R.id.auth_emp_code) == "") {
                AppExtension.showDialog(mActivity, "Error!", "Invalid Employee Code")
                return@setOnClickListener
            }
            val prefManager = PrefManager(mActivity)
            // The login type is the stored role; the login code is the user id of the HR, agent or
            // broker login that PrefManager keeps.
            val hrAgentAuth = HrAgentAuth(
                text(R.id.auth_policy_no),
                Constants.GROUP,
                text(R.id.auth_emp_code),
                "UN",
                prefManager.getUserRole(),
                prefManager.getUserName()
            )
            // The fragment itself is handed on so that the callback can call showTarget once the
            // member is accepted.
            ApiHelper.authUserHrAgBr(mActivity, mActivity, hrAgentAuth, this)
        }
    }

    private fun text(id: Int): String {
        return requireView().findViewById<EditText>(id).text.toString()
    }

    /**
     * Called by AuthUserHrAgBrCallback once the member is accepted. The member becomes the current
     * user, the previous member's cached replies are dropped, and the target is shown with the
     * fetch that HomeActivity starts for it.
     */
    fun showTarget() {
        // Both values are read again from the fields, so whatever they hold when the reply arrives
        // is what gets saved.
        val policyNo = text(R.id.auth_policy_no)
        val empCode = text(R.id.auth_emp_code)
        val prefManager = PrefManager(mActivity)
        // The stored user is deleted before the member is saved in its place.
        prefManager.deleteUserData(mActivity)
        prefManager.saveUserData(mActivity, User(policyNo, Constants.GROUP, empCode))
        DataHolder.policyNo = policyNo
        DataHolder.empCode = empCode
        DataHolder.policyDetailsResponse = null
        DataHolder.claimDetailsResponse = null
        DataHolder.memberCardDetailsResponse = null

        // Added to the back stack, so Back returns to this form.
        mActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment_hr, target)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(null)
            .commit()

        // The same request serves both the policy details fetch and the member card fetch.
        val policyDetailsRequest = PolicyDetailsRequest(policyNo, Constants.GROUP, empCode)
        // A target of any other class is shown without a fetch.
        when (val target = target) {
            is MemberDetailsFragment ->
                ApiHelper.getPolicyDetails(mActivity, mActivity, policyDetailsRequest, target)
            is ClaimDetailsFragment ->
                ApiHelper.getClaimDetails(mActivity, mActivity, ClaimDetailsRequest(policyNo, Constants.GROUP, empCode), target)
            is ClaimIntimationFragment ->
                ApiHelper.getMemberCardDetails(mActivity, mActivity, policyDetailsRequest, target)
        }
    }
}
