/*
 * Lists downloadable documents under a single header row. The response held in DataHolder is used
 * when present, otherwise ApiHelper is called, and setDocumentsList builds the rows.
 */
package com.galnerix.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.R
import com.galnerix.adapter.CustomListAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.network.Documents

class DownloadsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloads)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.downloads)

        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.downloads_message)
        findViewById<TextView>(R.id.item_count).text = getString(R.string.downloads_sub_message)

        // A held response avoids another request when the screen is opened again.
        if (DataHolder.documents == null)
            ApiHelper.getDocuments(this, this, null)
        else
            setDocumentsList(DataHolder.documents!!)
    }

    fun setDocumentsList(documents: Documents) {
        // The header string is row 0, so n documents give n + 1 rows and an empty response shows
        // only the header.
        val lstDocuments = arrayListOf<Any>("Documents")
        lstDocuments.addAll(documents.document as ArrayList<Any>)

        val adapter = CustomListAdapter(this, lstDocuments)
        findViewById<ListView>(R.id.list_view_downloads_activity).adapter = adapter
    }
}
