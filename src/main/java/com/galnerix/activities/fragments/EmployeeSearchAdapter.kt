/*
 * RecyclerView list adapter that shows (name, key) pairs in the platform two-line row.
 * DiffUtilCallback lets submitList compute changes, matching rows by key. Tapping a row passes
 * that row's key text to the onEmployeeSelected callback.
 */
package com.galnerix.activities.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TwoLineListItem
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
class EmployeeSearchAdapter(
    private val onEmployeeSelected: (String) -> Unit
) : ListAdapter<Pair<String, String>, EmployeeSearchAdapter.EmployeeSearchViewHolder>(DiffUtilCallback) {

    /**
     * Rows with the same key count as one item, so a changed name is redrawn in place. Content
     * equality compares both name and key.
     */
    object DiffUtilCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            return oldItem.second == newItem.second
        }

        override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeSearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        return EmployeeSearchViewHolder(view, onEmployeeSelected)
    }

    override fun onBindViewHolder(holder: EmployeeSearchViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class EmployeeSearchViewHolder(
        itemView: View,
        private val onEmployeeSelected: (String) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            // Reads the key from the row's second text view, which is whatever bind last wrote
            // there, so a recycled row always reports its current item.
            itemView.setOnClickListener { onEmployeeSelected((itemView as TwoLineListItem).text2.text.toString()) }
        }

        /**
         * The casts depend on the root of android.R.layout.simple_list_item_2 being a
         * TwoLineListItem. The pair's first value goes in the upper line and its second in the
         * lower one.
         */
        fun bind(item: Pair<String, String>) {
            (itemView as TwoLineListItem).text1.text = item.first // Name
            (itemView as TwoLineListItem).text2.text = item.second // Key
        }
    }
}
