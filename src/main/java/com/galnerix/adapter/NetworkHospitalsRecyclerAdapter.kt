/*
 * Shows a list of Hospitals records as cards in a RecyclerView, filling name, address, contact and
 * distance text for each row. Tapping the phone or email text passes that row's value to the
 * AppExtension helpers. The directions button opens a Google Maps directions URL through an
 * ACTION_VIEW intent, and it is enabled only when the row has a distance. filterList swaps in a
 * whole new list and triggers a full rebind.
 */
package com.galnerix.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.network.Hospitals

class NetworkHospitalsRecyclerAdapter(private val mContext: Context, private var mData: ArrayList<Hospitals>) : RecyclerView.Adapter<NetworkHospitalsRecyclerAdapter.MyViewHolder>() {
    private val requestCall:Int =1
    /**
     * All rows share this field, and each phone tap overwrites it with the tapped row's number
     * before the call.
     */
    private var phoneNumber:String=""
    /**
     * Like phoneNumber, this holds whichever row's email was tapped last.
     */
    private var recipient:String=""
    class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {
        var netHospName: TextView = itemView.findViewById(R.id.net_hosp_name)
        var netHospAddress: TextView = itemView.findViewById(R.id.net_hosp_address)
        var netHospCityState: TextView = itemView.findViewById(R.id.net_hosp_city_state)
        var netHospPinCode: TextView = itemView.findViewById(R.id.net_hosp_pincode)
        var netHospEmail: TextView = itemView.findViewById(R.id.net_hosp_email)
        var netHospPhone: TextView = itemView.findViewById(R.id.net_hosp_phone)
        var netHospLocation: TextView = itemView.findViewById(R.id.net_hosp_location)
        var getDirectionsButton: Button = itemView.findViewById(R.id.btn_net_hosp_directions)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkHospitalsRecyclerAdapter.MyViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        val view = mInflater.inflate(R.layout.network_hospitals_card, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: NetworkHospitalsRecyclerAdapter.MyViewHolder,
        position: Int) {
        // The position indexes whichever list filterList last installed.
        val data: Hospitals = mData[position]
        holder.netHospName.text = data.name
        holder.netHospAddress.text = data.address
        holder.netHospCityState.text = data.city + " " + data.state
        holder.netHospPinCode.text = data.pincode
        holder.netHospPhone.text = data.phone
        holder.netHospEmail.text = data.email

        // The distance is printed as stored, with no rounding or unit conversion.
        if (data.distance != null) {
            holder.netHospLocation.text = "${data.distance} km away from your loation"
        } else {holder.netHospLocation.text = "Distance Not Available"}

        holder.netHospPhone.setOnClickListener {
            phoneNumber = data.phone
            AppExtension. makePhoneCall(mContext, phoneNumber)
        }

        holder.netHospEmail.setOnClickListener {
            recipient = data.email
            AppExtension.  sendEmail(mContext, recipient)
        }

        // Row views are recycled, so both branches must set the enabled state and background.
        // Otherwise a disabled look or an enabled button could carry over from an earlier row.
        if (data.distance == null) {
            holder.getDirectionsButton.isEnabled = false
            holder.getDirectionsButton.setBackgroundResource(R.drawable.button_disabled)
        } else{
            holder.getDirectionsButton.isEnabled = true
        holder.getDirectionsButton.setBackgroundResource(R.drawable.custom_button)
            holder.getDirectionsButton.setOnClickListener{
                val gmmIntentUri = Uri.Builder()
                    .scheme("https")
                    .authority("www.google.com")
                    .appendPath("maps")
                    .appendPath("dir")
                    .appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", data.latitude+ "," + data.longitude)
                    .build().toString()
                Log.d("Directions", gmmIntentUri)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(gmmIntentUri)
                mContext.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * This keeps a reference to the given list rather than a copy, and notifyDataSetChanged
     * rebinds every visible row.
     */
    fun filterList(filteredList: ArrayList<Hospitals>) {
        mData = filteredList
        notifyDataSetChanged()
    }
}
