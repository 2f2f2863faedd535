/*
 * Shows the documents of a claim as a list under a Documents heading, using the data already held
 * in DataHolder.claimDocuments. The toolbar title is set in onCreate, and the list is built once
 * in onCreateView.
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
import com.galnerix.common.DataHolder
import com.galnerix.network.Documents

class ClaimDocumentsFragment : Fragment() {

    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.findViewById<TextView?>(R.id.txt_toolbar_title_home)?.text = getString(R.string.downloads)
        mActivity.findViewById<Button?>(R.id.btn_nearby_hospitals_fragment)?.visibility =
            View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_downloads, container, false)
        view.findViewById<TextView?>(R.id.textDashboard).text = getString(R.string.downloads_message)
        view.findViewById<TextView?>(R.id.item_count).text = getString(R.string.downloads_sub_message)

        // The !! throws NullPointerException when no documents have been stored, so the data must
        // be loaded before this fragment is shown.
        setDocumentsList(DataHolder.claimDocuments!!, view)

        return view
    }

    private fun setDocumentsList(documents: Documents, view: View?) {
        // The list is typed Any so the heading string and the document entries can share one
        // adapter. The heading is item 0, and the documents follow in their own order.
        val itemList = arrayListOf<Any>("Documents")
        itemList.addAll(documents.document)
        val listView = view?.findViewById<ListView?>(R.id.list_view_downloads_fragment)

        val adapter = CustomListAdapter(mActivity, itemList)
        listView?.adapter = adapter
    }
}
