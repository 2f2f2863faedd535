/*
 * Supplies spinner rows that show the value of each CompanyList. A row layout is inflated only
 * when no recycled view is passed in, and the row's holder is kept in the view tag, so a reused
 * row skips the child view lookup.
 */
package com.galnerix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.galnerix.R
import com.galnerix.network.CompanyList

class SpinnerAdapter constructor(
    private val mContext: Context,
    mData: ArrayList<CompanyList>
) : BaseAdapter() {
    /**
     * Refers to the caller's ArrayList itself, not a copy.
     */
    private var mData: List<CompanyList> = mData
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var holder: MyViewHolder
        val view: View
        val inflater = LayoutInflater.from(mContext)
        if (convertView == null) {
            view = inflater.inflate(R.layout.custom_spinner_layout, parent, false)
            holder = MyViewHolder(view)
        } else {
            view = convertView
            // Depends on the tag that was set when this row was first inflated.
            holder = convertView.tag as MyViewHolder
        }
        view.tag = holder
        //set data
        holder.title.text = mData[position].value
        return view
    }

    override fun getItem(position: Int): Any {


        return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so an id is not tied to a company once the list changes.
        return position.toLong()
    }

    class MyViewHolder(itemView: View) {
        var title: TextView = itemView.findViewById(R.id.spinner_text)
    }


}
