/*
 * Shows the user-role choices as tiles in a two-column grid and sets up the toolbar. onCreate adds
 * five role items in a fixed order and passes them to RecyclerViewAdapter. It also clears the
 * registration data held in DataHolder, so a registration form opened afterwards has no company
 * picked and no saved input.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.adapter.RecyclerViewAdapter
import com.galnerix.common.DataHolder
import com.galnerix.model.DashboardItem

class RolesActivity : AppCompatActivity() {

    /**
     * List order is the tile order in the grid.
     */
    private val lstUserRoles = java.util.ArrayList<DashboardItem>()

    // called when activity is opened
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roles)

        lstUserRoles.add(
            DashboardItem(
                getString(R.string.individual),
                R.drawable.individual
            )
        )
        lstUserRoles.add(
            DashboardItem(
                getString(R.string.employee),
                R.drawable.employee
            )
        )
        lstUserRoles.add(
            DashboardItem(
                getString(R.string.groupHr),
                R.drawable.grouphr
            )
        )
        lstUserRoles.add(
            DashboardItem(
                getString(R.string.agent),
                R.drawable.broker
            )
        )
        lstUserRoles.add(
            DashboardItem(
                getString(R.string.broker),
                R.drawable.corporate
            )
        )

        // create recyclerview for items
        val myrv = findViewById<RecyclerView>(R.id.recycler_view_id)
        val myAdapter = RecyclerViewAdapter(this@RolesActivity, lstUserRoles)
        // With two columns, the five tiles fill three rows and the last row holds a single tile.
        myrv.layoutManager = GridLayoutManager(this@RolesActivity, 2)
        myrv.adapter = myAdapter

        // set title and back button in top bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarButton = findViewById<Button>(R.id.toolbar_button)
        val txtTitle = findViewById<TextView>(R.id.txt_toolbar_title)
        setSupportActionBar(toolbar)
        toolbarButton.text = getString(R.string.dashboard)
        txtTitle.text = getString(R.string.app_name)
        toolbarButton.setOnClickListener {
            onBackPressed()
        }
        // This screen shows no subtitle line under the heading.
        findViewById<TextView>(R.id.item_count).visibility = android.view.View.GONE
        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.role)

        // Position 0 is the placeholder in RegistrationActivity's company spinner, and a null
        // request leaves its fields without saved input.
        DataHolder.companyCodePosition = 0
        DataHolder.registrationRequest = null
    }
}
