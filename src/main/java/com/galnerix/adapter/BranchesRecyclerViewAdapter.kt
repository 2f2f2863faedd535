/*
 * Binds a list of branch offices to cards, one card per element of BranchAddresses.Addresses,
 * showing city, address, email and phone. Tapping the phone or email text hands that row's value
 * to AppExtension to place a call or compose an email.
 */
package com.galnerix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.network.BranchAddresses

class BranchesRecyclerViewAdapter(
    private val mContext: Context,
    private var mData: BranchAddresses
) : RecyclerView.Adapter<BranchesRecyclerViewAdapter.MyViewHolder>() {
    /**
     * Holds the value of the last tapped row. Each tap overwrites it immediately before use, and
     * it is read only inside the click handler that sets it.
     */
    private var phoneNumber = ""
    private var recipient = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.branches_cardview, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = mData.Addresses[position]
        holder.officeLocation.text = data.city
        holder.officeAddress.text = data.addressDetail
        holder.officeEmail.text = data.emailID
        holder.officePhone.text = data.phoneNo
        // Listeners are set on every bind and replace those from the view's previous row, so a
        // recycled card always acts on the data captured here.
        holder.officePhone.setOnClickListener {
            phoneNumber = data.phoneNo
            AppExtension.makePhoneCall(mContext, phoneNumber)
        }
        holder.officeEmail.setOnClickListener {
            recipient = data.emailID
            AppExtension.sendEmail(mContext, recipient)
        }
    }

    override fun getItemCount(): Int {
        // This must match the list that onBindViewHolder indexes, so every position stays within
        // Addresses.
        return mData.Addresses.size
    }

    /**
     * Each child view is looked up once per holder, not on every bind. A layout lacking one of
     * these ids fails when the holder is created, because the fields are non-null.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var officeLocation: TextView = itemView.findViewById(R.id.office_location)
        var officeAddress: TextView = itemView.findViewById(R.id.office_address)
        var officeEmail: TextView = itemView.findViewById(R.id.office_email)
        var officePhone: TextView = itemView.findViewById(R.id.office_phone)
    }
}
