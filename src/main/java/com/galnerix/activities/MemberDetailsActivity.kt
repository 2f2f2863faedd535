/*
 * Shows each member on the policy as a card in a single-column list, with the member's photo
 * decoded from hex into a bitmap. If DataHolder already holds a policy details response, its list
 * is used at once. Otherwise a request built from the stored user data goes to
 * ApiHelper.getPolicyDetails. createMemberDetails is public and fills the list in place before
 * passing it to the adapter.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.adapter.MemberDetailsRecyclerViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.PolicyDetail
import com.galnerix.network.PolicyDetailsRequest

class MemberDetailsActivity : AppCompatActivity() {
    private lateinit var prefManager: PrefManager
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_details)

        prefManager = PrefManager(this)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.home)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.member_details_activity)
        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            // The toolbar button runs the default back behaviour and skips any override.
            super.onBackPressed()
        }

        // Cached details are used first, so no request is made when the holder already has a
        // response.
        if (DataHolder.policyDetailsResponse != null) {
            createMemberDetails(DataHolder.policyDetailsResponse?.policyDetails)
        }
        else {
            getDependentDetails()
        }
    }

    fun createMemberDetails(policyDetailsList: ArrayList<PolicyDetail>?) {
        // A null or empty list returns at once and leaves the recycler without an adapter.
        if (policyDetailsList != null && policyDetailsList.size != 0) {
            for (i in 0..policyDetailsList.size-1) {
                val hexData = policyDetailsList[i].photo
                val bitmap = AppExtension.decodeHexToBitmap(hexData)
                // Each decoded bitmap is written back into the same PolicyDetail object, so the
                // adapter receives the images along with the data.
                policyDetailsList[i].image = bitmap
            }
            val recycler = findViewById<RecyclerView>(R.id.member_details_recycler)
            // A span count of 1 gives a single column, e.g. three members fill three rows.
            val layoutManager = GridLayoutManager(this@MemberDetailsActivity, 1)
            val adapter = MemberDetailsRecyclerViewAdapter(this@MemberDetailsActivity, policyDetailsList)
            recycler.setLayoutManager(layoutManager)
            recycler.setAdapter(adapter)
        }
    }

    private fun getDependentDetails() {
        val user = prefManager.getUserdata(this@MemberDetailsActivity)
        // Policy ID, policy type and employee code all come from the stored user record.
        val req = PolicyDetailsRequest(user!!.policyID, user.policyType, user.empCode)
        ApiHelper.getPolicyDetails(this, this, req, null)
    }
}
