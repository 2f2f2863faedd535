/*
 * Shows one list of dos followed by don'ts. onCreate sets the toolbar and header texts, then uses
 * the response held in DataHolder or, if none, calls ApiHelper; setDoAndDontList turns a response
 * into rows.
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
import com.galnerix.network.DoAndDontResponse

class DoAndDontActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_and_dont)
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.dashboard)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.do_and_don_t)

        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<TextView>(R.id.textDashboard).text = getString(R.string.do_dont_message)
        findViewById<TextView>(R.id.item_count).text = getString(R.string.do_dont_sub_message)

        if (DataHolder.doAndDontResponse == null)
            ApiHelper.getDoAndDontList(this, this, null)
        else
            setDoAndDontList(DataHolder.doAndDontResponse!!)
    }

    fun setDoAndDontList(doAndDontResponse: DoAndDontResponse) {
        // Header strings and entries share one list of Any, so CustomListAdapter gets both kinds
        // of row; with 3 dos and 2 don'ts the list has 7 rows and the second header sits at index
        // 4.
        val list = arrayListOf<Any>("DO's")
        list.addAll(doAndDontResponse.dolist as ArrayList<Any>)
        list.add("DONT's")
        list.addAll(doAndDontResponse.dontlist as ArrayList<Any>)

        val adapter = CustomListAdapter(this, list)
        findViewById<ListView>(R.id.list_view_do_dont_activity).adapter = adapter
    }
}
