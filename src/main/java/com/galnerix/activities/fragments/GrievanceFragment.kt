/*
 * Collects a grievance form and submits it. Clicking the submit button checks name, email, phone,
 * policy number and query in that order. The first field that fails shows an error dialog through
 * AppExtension.showDialog and stops the check. If all pass, eight field values are packed into a
 * GrievanceRequest and handed, with this fragment, to ApiHelper.submitGrievance. Every field is
 * re-read through requireView, so validation needs the fragment's view to exist. clearForm blanks
 * every EditText in a view tree.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.network.GrievanceRequest

class GrievanceFragment : Fragment() {

    /**
     * Calls requireActivity on every access instead of caching the activity, so any use while the
     * fragment is detached throws IllegalStateException.
     */
    private val mActivity: FragmentActivity
        get() {
            return requireActivity()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches the activity's views from onCreate; a fragment restored during the host's
        // super.onCreate finds neither, since the host has no layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.grievance_form)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_grievance, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.grievance_message)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.grievance_sub_message)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<Button>(R.id.btn_submit_grievance)).setOnClickListener {
            validateAndSubmitGrievance()
        }


    }

    private fun validateAndSubmitGrievance() {
        if (requireView().findViewById<EditText>(R.id.grievance_name).text.toString() == "") {
            AppExtension.showDialog(
                mActivity,
                "Error!",
                "Invalid Name"
            )
            return
        }

        if(requireView().findViewById<EditText>(R.id.grievance_emailId).text.toString()=="" ||
            !Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<EditText>(R.id.grievance_emailId).text.toString()).matches()){
            AppExtension.showDialog(
                mActivity,
                "Error!",
                "Invalid email id"
            )
            return
        }

        // The only rule is a length of at least 10 characters, so "98765" is rejected while any
        // longer entry passes.
        if(requireView().findViewById<EditText>(R.id.grievance_phone).text.toString()=="" || requireView().findViewById<EditText>(R.id.grievance_phone).text.length<10){
            AppExtension.showDialog(
                mActivity,
                "Error!",
                "Invalid mobile number"
            )
            return
        }

        // The text is compared to "" without trimming, so a value of only spaces passes; the query
        // check below works the same way.
        if (requireView().findViewById<EditText>(R.id.grievance_policy_no).text.toString()=="") {
            AppExtension.showDialog(
                mActivity,
                "Error!",
                "Invalid Policy Number"
            )
            return
        }

        if (requireView().findViewById<EditText>(R.id.grievance_query).text.toString() == "") {
            AppExtension.showDialog(
                mActivity,
                "Error!",
                "Invalid Query"
            )
            return
        }

        // Arguments are positional, so their order (name, phone, email, policy, employee code,
        // claim, card id, query) must match GrievanceRequest's parameters. Employee code, claim
        // number and card id are not validated and may be empty.
        val grievanceRequest = GrievanceRequest(
            requireView().findViewById<EditText>(R.id.grievance_name).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_phone).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_emailId).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_policy_no).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_empCode).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_claim_no).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_card_id).text.toString(),
            requireView().findViewById<EditText>(R.id.grievance_query).text.toString()
            )

        // Writes every field of the request to standard output.
        println("Grievance Req: ### $grievanceRequest")

        ApiHelper.submitGrievance(mActivity, mActivity, grievanceRequest, this)
    }


    /**
     * Walks the tree depth-first and blanks only EditText children, descending into any non-empty
     * child ViewGroup. For example, a layout holding one EditText and a nested layout with two
     * EditTexts ends with all three empty.
     */
    fun clearForm(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            when (child) {
                is EditText -> child.setText("")
            }
            if (child is ViewGroup && child.childCount > 0) clearForm(child)
        }
    }


}
