/*
 * Lists claims from DataHolder.claimDetailsResponse and lets the user narrow them with two
 * spinners, one for claim type and one for claim number, each headed by a placeholder entry at
 * position 0. setSpinnerFilters builds both spinners from the claims, shows the full list, and
 * wires listeners that rebuild the recycler through createRecyclerView whenever a selection
 * changes. The type listener also rebuilds the number spinner so it offers only numbers of the
 * chosen type. selectedClaimType is shared between the two listeners, which lets the number
 * spinner fall back to the type filter when its placeholder is picked. loadDocuments opens
 * ClaimDocumentsFragment in whichever host container applies.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.activities.HomeActivityHrAgBr
import com.galnerix.adapter.ClaimDetailsRecyclerViewAdapter
import com.galnerix.common.DataHolder
import com.galnerix.network.ClaimDetailsResponse
import com.galnerix.network.Claims

class ClaimDetailsFragment : Fragment() {

    /**
     * Written by the claim-type listener and read by the claim-number listener; it stays empty
     * until a type is picked.
     */
    var selectedClaimType = ""
    private var selectedClaimNumber = ""
    internal val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_claim_details, container, false)
        view.findViewById<TextView?>(R.id.textDashboard).text = getString(R.string.claim_details_message)
        view.findViewById<TextView?>(R.id.item_count).text = getString(R.string.claim_details_sub_message)
        view.findViewById<TextView?>(R.id.item_count).textSize = 13f
        return view
    }

    /**
     * The toolbar is set here, once the host has its layout. With no cached response, the spinners
     * and the list stay unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity.findViewById<TextView?>(R.id.txt_toolbar_title_home).text =
            getString(R.string.claim_details)
        mActivity.findViewById<Button?>(R.id.btn_nearby_hospitals_fragment).visibility = View.GONE
        DataHolder.claimDetailsResponse?.let { setSpinnerFilters(it, view) }
    }

    fun setSpinnerFilters(claimDetailsResponse: ClaimDetailsResponse?, view: View?) {
        // mutableSetOf keeps insertion order while dropping duplicates, so types [A, B, A] become
        // Claim Type, A, B in the spinner.
        val claimTypes = mutableSetOf<String>()
        val claimNumbers = mutableSetOf<String>()
        val claimDetails: ArrayList<Claims>? = claimDetailsResponse?.claimDetails

        // The placeholders go in first so they sit at position 0, which every listener below
        // treats as no filter.
        claimTypes.add("Claim Type")
        claimNumbers.add("Claim Number")

        if (claimDetails != null && claimDetails.isNotEmpty()) {
            for (i in claimDetails.indices) {
                claimTypes.add(claimDetails[i].claimType)
                claimNumbers.add(claimDetails[i].claimNo)
            }
        }

        val claimTypeSpinner = view?.findViewById<Spinner>(R.id.claim_type_details)
        val claimTypeAdapter =
            ArrayAdapter(mActivity, R.layout.custom_spinner_layout, claimTypes.toList())
        claimTypeSpinner?.adapter = claimTypeAdapter

        val claimNumberSpinner = view?.findViewById<Spinner>(R.id.details_claim_number)
        var claimNumberAdapter =
            ArrayAdapter(mActivity, R.layout.custom_spinner_layout, claimNumbers.toList())
        claimNumberSpinner?.adapter = claimNumberAdapter

        // The full list is shown at this point only while both spinners sit on their placeholders.
        if (claimNumberSpinner != null && claimNumberSpinner.selectedItemPosition == 0 && claimTypeSpinner != null
            && claimTypeSpinner.selectedItemPosition == 0
        ) {
            if (claimDetails != null) {
                createRecyclerView(claimDetails)
            }
        }

        claimTypeSpinner?.onItemSelectedListener =
                object : OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int, id: Long
                    ) {
                        // claimNumbers is the same set captured from the enclosing call, so
                        // clearing it here changes what later rebuilds start from.
                        claimNumbers.clear()
                        selectedClaimType = parent?.selectedItem as String

                        if (position >= 1) {
                            val list: ArrayList<Claims> = arrayListOf()

                            claimDetails?.forEach { claim ->
                                if (claim.claimType == selectedClaimType) {
                                    // Adding the placeholder for each match is harmless in a set:
                                    // only the first add counts, so it lands at index 0 ahead of
                                    // the numbers of that type.
                                    claimNumbers.add("Claim Number")
                                    list.add(claim)
                                    claimNumbers.add(claim.claimNo)
                                }
                            }

                            createRecyclerView(list)

                            // A new adapter replaces the number spinner's contents with only the
                            // numbers of the selected type.
                            claimNumberAdapter = ArrayAdapter(
                                mActivity,
                                R.layout.custom_spinner_layout,
                                claimNumbers.toList()
                            )

                            claimNumberSpinner?.adapter = claimNumberAdapter

                        } else if (position == 0) {
                            // Picking the type placeholder restores every claim number and the
                            // full list only when the number spinner is also on its placeholder.
                            // Otherwise the current number filter is left in place.
                            if (claimNumberSpinner != null && claimNumberSpinner.selectedItemPosition == 0) {
                                claimNumbers.add("Claim Number")
                                if (claimDetails != null) {
                                    for (i in claimDetails.indices) {
                                        claimNumbers.add(claimDetails[i].claimNo)
                                    }
                                }

                                claimNumberAdapter = ArrayAdapter(
                                    mActivity,
                                    R.layout.custom_spinner_layout,
                                    claimNumbers.toList()
                                )

                                claimNumberSpinner.adapter = claimNumberAdapter

                                if (claimDetails != null) {
                                    createRecyclerView(claimDetails)
                                }
                            }

                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

        // Position 0 shows everything if no type is chosen, otherwise the type-filtered list again.
        claimNumberSpinner?.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Several claims may share one number, so a single pick can list more than one
                // claim.
                selectedClaimNumber = parent?.selectedItem as String

                val list: ArrayList<Claims> = arrayListOf()
                if (position >= 1) {
                    claimDetails?.forEach { claim ->
                        if (claim.claimNo == selectedClaimNumber) {
                            list.add(claim)
                        }
                    }
                    createRecyclerView(list)
                } else if (position == 0) {
                    if (claimTypeSpinner != null
                        && claimTypeSpinner.selectedItemPosition == 0
                    ) {
                        if (claimDetails != null) {
                            createRecyclerView(claimDetails)
                        }

                    } else {
                        claimDetails?.filterTo(list) { it.claimType == selectedClaimType }
                        createRecyclerView(list)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Uses the fragment's own view, so a call made before onCreateView returns, or after the view
     * is destroyed, finds no recycler and shows nothing. The adapter receives this fragment as
     * well as the activity.
     */
    internal fun createRecyclerView(claims: ArrayList<Claims>) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.claim_details_recycler)

        val adapter =
            ClaimDetailsRecyclerViewAdapter(requireActivity(), mActivity, this, claims)
        recyclerView?.layoutManager = GridLayoutManager(mActivity, 1)
        recyclerView?.adapter = adapter
    }

    /**
     * The two host activities use different container ids, and any other host does nothing.
     * addToBackStack lets Back return here. ClaimDocumentsFragment reads DataHolder.claimDocuments
     * without a null check, so that must be set before this is called.
     */
    fun loadDocuments() {
        if (mActivity is HomeActivity) {
            mActivity.supportFragmentManager.beginTransaction().replace(
                R.id.frame_fragment_container,
                ClaimDocumentsFragment()
            ).
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit()
        } else if (mActivity is HomeActivityHrAgBr) {
            mActivity.supportFragmentManager.beginTransaction().replace(
                R.id.frame_fragment_hr,
                ClaimDocumentsFragment()
            ).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit()
        }
    }

    companion object {
        /**
         * The arguments are an empty Bundle; nothing in this class reads them.
         */
        fun newInstance(): ClaimDetailsFragment {
            val args = Bundle()
            val fragment = ClaimDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
