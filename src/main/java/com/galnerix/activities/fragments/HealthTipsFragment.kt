/*
 * Shows health tips as a numbered list. onCreateView uses the response cached in DataHolder when
 * there is one. Otherwise it asks ApiHelper.getHealthTipsResponse, passing this fragment, and
 * returns the view with no adapter. setHealthTips formats each tip and installs an ArrayAdapter on
 * the list. It does nothing to the list when given a null view.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.HealthTipsResponse

class HealthTipsFragment : Fragment() {

    private val mActivity: FragmentActivity
        get() {
            return requireActivity()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate; a fragment restored during the host's super.onCreate finds neither
        // toolbar view, since the host has no layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.health_tips)
        mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_health_tips, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.health_tips)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.health_tips_sub_message)

        if(DataHolder.healthTipsResponse==null){
            ApiHelper.getHealthTipsResponse(mActivity, mActivity, this)
        }else{
            setHealthTips(DataHolder.healthTipsResponse!!, view)
        }

        return view
    }

    fun setHealthTips(healthTipsResponse:HealthTipsResponse, view: View?){
        val listItemsArr = ArrayList<String>()

        for(healthTip in healthTipsResponse.healthtiplist){
            // Each row is "srno. description"; a tip with srno 3 and description "Drink water"
            // becomes "3. Drink water".
            listItemsArr.add("${healthTip.srno}. ${healthTip.description}")
        }

        // ArrayAdapter built from a layout id alone needs custom_list_layout's root to be a
        // TextView.
        val adapter = ArrayAdapter(mActivity, R.layout.custom_list_layout, listItemsArr)
        // With a null view, listView is null and the adapter built above is never attached.
        val listView = view?.findViewById<ListView>(R.id.list_view_health_tips_fragment)

        listView?.adapter = adapter
    }
}
