/*
 * Backs an ExpandableListView of FAQ entries from the given list. Each group shows one
 * CommonData's number and question, and that group's single child shows its answer. Group and
 * child ids are plain positions. After a group expands, onGroupExpanded asks the list view passed
 * in to collapse every other group, which is why the adapter holds that view.
 */
package com.galnerix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView

import com.galnerix.network.CommonData

/**
 * One group per FAQ entry showing its question; the group's single child is the answer. Opening a
 * question closes the one opened before.
 */
class ExpandableListViewAdapter(
    private val mContext: Context,
    private val expandableListView: ExpandableListView,
    private var mData: ArrayList<CommonData>
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        return mData.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return mData[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The answer text stands for the only child.
        return mData[groupPosition].answer
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Ids are positions rather than values tied to entries, so they are not reported as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(mContext)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        // An entry with srno 3 shows "3.  " followed by its question. Recycled views get their
        // text reset here.
        view.findViewById<TextView>(android.R.id.text1).text =
            mData[groupPosition].srno.toString() + ".  " + mData[groupPosition].Question
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(mContext)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = mData[groupPosition].answer
        return view
    }

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
        // With five groups, expanding group 2 calls collapseGroup on groups 0, 1, 3 and 4. Groups
        // that are already closed stay closed.
        for (i in 0 until groupCount) {
            if (i != groupPosition) expandableListView.collapseGroup(i)
        }
    }
}
