/*
 * Shows FAQ entries in an expandable list with a count above it. The response held in DataHolder
 * is used if present, else ApiHelper is called; setFaqList writes the count and attaches
 * ExpandableListViewAdapter.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.R
import com.galnerix.adapter.ExpandableListViewAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.FaqResponse

class FaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.faq)

        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.faq_message)

        if (DataHolder.faqResponse == null)
            ApiHelper.getFaqList(this, this, null)
        else
            setFaqList(DataHolder.faqResponse!!)
    }

    fun setFaqList(faqResponse: FaqResponse) {
        // The count is the size of faqlist turned into a string and placed into the itemCount
        // format, so 12 entries pass "12" and an empty list passes "0".
        findViewById<TextView>(R.id.item_count).text =
            getString(R.string.itemCount, faqResponse.faqlist.size.toString())

        // The adapter receives the same list view it is set on, along with the entries.
        findViewById<ExpandableListView>(R.id.expandable_list).setAdapter(
            ExpandableListViewAdapter(
                this,
                findViewById<ExpandableListView>(R.id.expandable_list),
                faqResponse.faqlist
            )
        )
    }
}
