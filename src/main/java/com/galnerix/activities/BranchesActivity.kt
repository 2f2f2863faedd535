/*
 * Shows branch addresses in a one-column RecyclerView. The data comes from the DataHolder cache
 * when it is already filled, or otherwise from a network request through ApiHelper.
 */
package com.galnerix.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.adapter.BranchesRecyclerViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.BranchAddresses
import kotlinx.android.synthetic.main.activity_branches.*

class BranchesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branches)
        toolbar_button.text = getString(R.string.dashboard)
        txt_toolbar_title.text = getString(R.string.branches)
        toolbar_button.setOnClickListener {
            super.onBackPressed()
        }
        textDashboard.text = getString(R.string.branches_message)
        item_count.text = getString(R.string.branches_sub_message)

        // The cache avoids a new request when the addresses were loaded earlier in the process.
        if (DataHolder.branchAddresses  == null) {
            // On this path the list is filled only if the fetch calls back into setBranchAddresses.
            ApiHelper.getBranchAddresses(this, this,null)
        }
        else {
          setBranchAddresses(DataHolder.branchAddresses!!)
        }
    }

    // Public so code outside this activity can deliver the fetched addresses. Each call builds a
    // new adapter and replaces the previous one.
    fun setBranchAddresses(branchAddresses: BranchAddresses) {
        val rv = findViewById<RecyclerView>(R.id.recycler_view_id_branches)
        val adapter = BranchesRecyclerViewAdapter(this, branchAddresses)
        // A grid with a span count of 1 lays items out as a single vertical column.
        rv.layoutManager = GridLayoutManager(this, 1)
        rv.adapter = adapter
    }
}
