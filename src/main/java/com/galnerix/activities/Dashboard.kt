/*
 * Builds the home screen: a two-column grid of eight fixed tiles, a login button that opens
 * RolesActivity, and an app version check through ApiHelper. The tile list is filled once in
 * onCreate and handed, with this activity, to RecyclerViewAdapter.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.adapter.RecyclerViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.model.DashboardItem

private const val REQUEST_UPDATE = 100

class Dashboard : AppCompatActivity() {

    /**
     * Tiles in display order; the grid fills left to right, so index 0 and 1 form the first row.
     */
    private val lstDashboardItem = ArrayList<DashboardItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // No toolbar button is shown here, unlike the section screens that use it to go back.
        findViewById<Button>(R.id.toolbar_button).visibility = View.GONE

        lstDashboardItem.add(DashboardItem(getString(R.string.network_hospitals), R.drawable.hospital_green))
        lstDashboardItem.add(DashboardItem(getString(R.string.downloads), R.drawable.download_form))
        lstDashboardItem.add(DashboardItem(getString(R.string.do_and_don_t), R.drawable.do_and_dont))
        lstDashboardItem.add(DashboardItem(getString(R.string.faq), R.drawable.faq))
        lstDashboardItem.add(DashboardItem(getString(R.string.branches), R.drawable.branches))
        lstDashboardItem.add(DashboardItem(getString(R.string.health_tips), R.drawable.health_tips))
        lstDashboardItem.add(DashboardItem(getString(R.string.bmi), R.drawable.bmi_white))
        lstDashboardItem.add(DashboardItem(getString(R.string.contact_us), R.drawable.contact_us))

        val adapter = RecyclerViewAdapter(this, lstDashboardItem)
        // Two spans per row: eight tiles make four full rows, with network hospitals top left and
        // contact us bottom right.
        val layoutManager = GridLayoutManager(this, 2)

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view_id)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.smoothScrollBy(10, 10)

        findViewById<TextView>(R.id.item_count).visibility = View.GONE

        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.dashboard)

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // The dashboard is not finished, so back from the roles screen returns here.
            val intent = Intent(this, RolesActivity::class.java)
            startActivity(intent)
        }

        // Runs on every onCreate, including recreation after a configuration change.
        ApiHelper.getAppVersion(this, this)
    }
}
