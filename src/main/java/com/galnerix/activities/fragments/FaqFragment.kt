/*
 * Shows the FAQ screen. It retitles the host toolbar, hides the host's hospitals button and fills
 * an expandable list. The list comes from FAQ data cached in DataHolder, or ApiHelper is asked to
 * fetch it when nothing is cached yet.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnerix.R
import com.galnerix.adapter.ExpandableListViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.FaqResponse

class FaqFragment : Fragment() {
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This writes into the host activity's toolbar; a fragment restored during the host's
        // super.onCreate finds neither id, since the host has no layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text =
            getString(R.string.faq)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val root = inflater.inflate(R.layout.fragment_faq, container, false)
        root.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.faq_message)
        // A cached response is reused on every later visit. Only a visit with an empty cache
        // triggers the request, and the fragment itself is passed along with the activity.
        if (DataHolder.faqResponse == null) {
            ApiHelper.getFaqList(mActivity, mActivity, this)
        } else {
            setFaqList(DataHolder.faqResponse!!, root)
        }

        return root
    }

    /**
     * Does nothing when the view is null, and the safe calls skip any id that is missing. A list
     * of 12 entries passes "12" into the itemCount string.
     */
    fun setFaqList(faqResponse: FaqResponse, view: View?) {
        if (view != null) {
            view.findViewById<TextView>(R.id.item_count)?.let {
                it.text = getString(
                    R.string.itemCount,
                    faqResponse.faqlist.size.toString()
                )
            }
            view.findViewById<ExpandableListView>(R.id.expandable_list)
                ?.setAdapter(view.findViewById<ExpandableListView>(R.id.expandable_list)?.let {
                    // The adapter is given the same list view it will be attached to, along with
                    // the host activity and the FAQ entries.
                    ExpandableListViewAdapter(mActivity, it, faqResponse.faqlist)
                })
        }
    }
}
