/*
 * Shows a mixed ListView in which String entries become section headers and CommonData or Document
 * entries become numbered rows. getItemViewType sorts each entry into one of two view types.
 * getView inflates the matching layout only when no recycled view is passed in, then fills it.
 * Document rows also get two buttons: one opens the document URL in WebViewActivity, the other
 * asks for an email address and passes it with the URL to ApiHelper.emailCard.
 */
package com.galnerix.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.galnerix.R
import com.galnerix.activities.WebViewActivity
import com.galnerix.common.ApiHelper
import com.galnerix.network.CommonData
import com.galnerix.network.Document
import com.galnerix.network.EmailCard

class CustomListAdapter(
    private val mContext: Context,
    private var mData: ArrayList<Any>
) : BaseAdapter() {

    /**
     * These are the view type codes that getItemViewType returns, 1 for header rows and 0 for data
     * rows; getViewTypeCount reports two types so the list only recycles a view into a row of the
     * same type.
     */
    private val header: Int = 1
    private var item: Int = 0
    private val mInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    class MyViewHolder(view: View) {
        var title: TextView = view.findViewById(R.id.list_view_do_dont)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertView = convertView
        // The list only hands back views of the same type, so a recycled view already has the
        // right layout and needs no inflation.
        if (convertView == null) {
            val layoutId: Int
            when (getItemViewType(position)) {
                item -> layoutId = R.layout.list_item_layout
                else -> layoutId = R.layout.list_header_layout
            }
            convertView = mInflater.inflate(layoutId, parent, false)
        }


        if (getItemViewType(position) == item) {
            val listItem = convertView?.findViewById<TextView>(R.id.list_item)
            val btnViewDocument = convertView!!.findViewById<Button>(R.id.btn_view_document)
            val btnEmailDocument = convertView!!.findViewById<Button>(R.id.document_email)

            if(mData[position] is CommonData){
                // The buttons are hidden for CommonData and shown again for Document, since rows
                // are recycled across both.
                btnViewDocument.visibility = View.GONE
                btnEmailDocument.visibility = View.GONE
                // Row text is the serial number, a dot and two spaces, then the answer; for
                // example, srno 3 with answer "Yes" shows "3.  Yes".
                listItem?.text =  (mData[position] as CommonData).srno.toString() + ".  " + (mData[position] as CommonData).answer
            } else {
                btnViewDocument.visibility = View.VISIBLE
                btnEmailDocument.visibility = View.VISIBLE
                listItem?.text = (mData[position] as Document).srno.toString() + ".  " + (mData[position] as Document).filename

                // Both listeners are set again on every bind, which replaces those left by the row
                // this view showed before, so each click acts on the current position.
                btnViewDocument.setOnClickListener() {
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("URL", (mData[position] as Document).url)
                    intent.putExtra("pageName", "Downloads")
                    mContext.startActivity(intent)
                }

                btnEmailDocument.setOnClickListener() {
                    val dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null)


                    val dialog = AlertDialog.Builder(mContext)
                        .setView(dialogView).setTitle("Enter Email")

                    val alertDialog: AlertDialog = dialog.show()
                    dialogView.findViewById<Button>(R.id.sendEmail).setOnClickListener() {

                        alertDialog.dismiss()
                        val email = dialogView.findViewById<EditText>(R.id.edit_dialog_email).text.toString()

                        println("$$$$$$$ "+email)
                        println("$$$$$$$ "+(mData[position] as Document).url)

                        // Type "D" marks a document, versus "C" for a card in the member adapter.
                        val emailCard = EmailCard(
                            docurl = (mData[position] as Document).url,
                            type = "D",
                            email = email,
                            empCode = "",
                            policyNumber = ""
                        )

                        // The adapter's context is cast to Activity, so the adapter must be built
                        // with an Activity context or pressing Send throws.
                        ApiHelper.emailCard(mContext, activity = mContext as Activity,emailCard)
                    }

                    dialogView.findViewById<Button>(R.id.cancelEmail).setOnClickListener() {
                        alertDialog.dismiss()
                    }
                }
            }
        } else if (getItemViewType(position) == header) {
            val listHeaderItem = convertView?.findViewById<TextView>(R.id.list_item_header)
            // Every entry that is neither CommonData nor Document is treated as a header, so it
            // must be a String or this cast throws.
            listHeaderItem?.text = mData[position] as String
        }

        return convertView!!
    }

    override fun getItemViewType(position: Int): Int {
        // Anything other than CommonData or Document, null included, falls to the header type.
        when (mData[position]) {
            is CommonData -> return item
            is Document -> return item
            else -> return header
        }
    }

    override fun getItem(position: Int): Any {
       return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }
}
