/*
 * Shows branch addresses in a single-column recycler view, using the copy cached in DataHolder
 * when there is one. With no cached copy, onCreateView hands the request to ApiHelper together
 * with the activity and this fragment, and leaves the list empty. setBranchAddresses is the public
 * entry that fills the list from a BranchAddresses value and a view.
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
import com.galnerix.adapter.BranchesRecyclerViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.BranchAddresses

class BranchesFragment : Fragment() {
    private val mActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.findViewById<TextView?>(R.id.txt_toolbar_title_home)?.text =
            getString(R.string.branches)
        mActivity.findViewById<Button?>(R.id.btn_nearby_hospitals_fragment)?.visibility =
            View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_branches, container, false)

        view.findViewById<TextView?>(R.id.textDashboard).text = getString(R.string.branches_message)
        view.findViewById<TextView?>(R.id.item_count).text = getString(R.string.branches_sub_message)

        // Each view creation checks the cache again, so once DataHolder holds addresses no request
        // is made.
        if (DataHolder.branchAddresses == null) {
            ApiHelper.getBranchAddresses(mActivity, mActivity, this)
        } else {
            setBranchAddresses(DataHolder.branchAddresses!!, view)
        }

        return view
    }

    /**
     * With a null view the recycler lookup yields null and both assignments are skipped, though
     * the adapter is still built. A span count of 1 makes the grid a plain vertical list.
     */
    fun setBranchAddresses(branchAddresses: BranchAddresses, view: View?) {
        val recyclerView = view?.findViewById<RecyclerView?>(R.id.recycler_view_id_branches)

        val adapter = BranchesRecyclerViewAdapter(mActivity, branchAddresses)
        recyclerView?.layoutManager = GridLayoutManager(mActivity, 1)
        recyclerView?.adapter = adapter
    }
}
