/*
 * Shows numbered health tips as a plain text list. onCreate reuses the DataHolder response when
 * present or calls ApiHelper, and setHealthTips turns each tip into one line for an ArrayAdapter.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.HealthTipsResponse

class HealthTipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_tips)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.health_tips)

        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.health_tips)
        findViewById<TextView>(R.id.item_count).text = getString(R.string.health_tips_sub_message)

        if (DataHolder.healthTipsResponse == null)
            ApiHelper.getHealthTipsResponse(this, this, null)
        else
            setHealthTips(DataHolder.healthTipsResponse!!)
    }

    fun setHealthTips(healthTipsResponse: HealthTipsResponse) {
        val tipLines = arrayListOf<String>()

        // Lines keep the response order; the number shown is each tip's srno, not its position, so
        // srno 3 with description "Drink water" becomes "3. Drink water".
        for (tip in healthTipsResponse.healthtiplist) {
            tipLines.add(tip.srno.toString() + ". " + tip.description)
        }

        // ArrayAdapter given only a layout id needs that layout's root to be a TextView, which
        // shows each line.
        val adapter = ArrayAdapter(this, R.layout.custom_list_layout, tipLines)
        findViewById<ListView>(R.id.list_view_health_tips).adapter = adapter
    }
}
