/*
 * Lists downloadable documents under one "Documents" heading. onCreate retitles the host toolbar
 * and hides its nearby-hospitals button. onCreateView sets the banner texts. It then fills the
 * list from DataHolder.documents, or passes this fragment to ApiHelper.getDocuments when no
 * documents are cached.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnerix.R
import com.galnerix.adapter.CustomListAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.Documents

class DownloadsFragment : Fragment() {

    /**
     * Throws IllegalStateException if the fragment is not attached to an activity when this is
     * read.
     */
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Changes views owned by the host activity; a fragment restored during the host's
        // super.onCreate finds neither, since the host has no layout yet.
        mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)?.text = getString(R.string.downloads)
        val nearByHospitalsBtn = mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
        nearByHospitalsBtn?.visibility = View.GONE

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_downloads, container, false)
        view.findViewById<TextView>(R.id.textDashboard).text = getString(R.string.downloads_message)
        view.findViewById<TextView>(R.id.item_count).text = getString(R.string.downloads_sub_message)
        // With no cached documents, the returned view keeps an empty list.
        if(DataHolder.documents == null)
            ApiHelper.getDocuments(mActivity , mActivity , this)
        else
        {
            setDocumentsList(DataHolder.documents!!, view)
        }
        return view
    }

    /**
     * The header string and the document items share one List<Any>. For example, 3 documents give
     * 4 entries, with the header at index 0. An empty document list still shows the header. A null
     * view leaves the list untouched.
     */
    fun setDocumentsList(documents: Documents, view: View?){
        val itemList = arrayListOf<Any>("Documents") // Start with header
        itemList.addAll(documents.document) // Add document items
        // Set custom adapter
        view?.findViewById<ListView>(R.id.list_view_downloads_fragment)?.adapter = CustomListAdapter(mActivity, itemList)
    }
}
