/*
 * Renders a list of insurance claims as cards, one per Claims element, and lets the user ask for a
 * claim's documents. Each bind fills a title from a formatted string resource with the claim
 * number and type. It then fills twelve labelled lines, each built as a small HTML snippet with a
 * bold label followed by the raw value. The card's button builds a ClaimDocumentsRequest from that
 * claim number. It passes the request, with the context, activity and owning ClaimDetailsFragment,
 * to ApiHelper.getClaimDocuments, and the fragment reference is used only for that call.
 */
package com.galnerix.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.activities.fragments.ClaimDetailsFragment
import com.galnerix.common.ApiHelper
import com.galnerix.network.ClaimDocumentsRequest
import com.galnerix.network.Claims

class ClaimDetailsRecyclerViewAdapter(
    private val mContext: Context,
    private var mActivity: Activity,
    private val mFragment: ClaimDetailsFragment,
    private var mData: List<Claims>
) : RecyclerView.Adapter<ClaimDetailsRecyclerViewAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.claim_details_card, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The resource string receives claimNo and claimType as its two format arguments, in that
        // order.
        holder.claimDetailsTitle.text = mContext.getString(R.string.claim_details_title, mData[position].claimNo, mData[position].claimType)
        // The value is concatenated into the markup before parsing, so it is parsed as HTML along
        // with the label. For example, a memberID of 123 yields "Card: 123" with only "Card:" in
        // bold.
        holder.claimDetailsCardNumber.text = HtmlCompat.fromHtml("<b>Card:</b> " + mData[position].memberID, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsPatientName.text = HtmlCompat.fromHtml("<b>Patient Name:</b> " + mData[position].patientName, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsHospitalName.text = HtmlCompat.fromHtml("<b>Hospital Name:</b> " + mData[position].hospitalName, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsDischargeDate.text = HtmlCompat.fromHtml("<b>Discharge Date:</b> " + mData[position].dischargeDate, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsClaimAmount.text = HtmlCompat.fromHtml("<b>Claim Amount:</b> " + mData[position].claimAmount, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsAdmissionDate.text = HtmlCompat.fromHtml("<b>Admission Date:</b> " + mData[position].admissionDate, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsPassAmount.text = HtmlCompat.fromHtml("<b>Pass Amount:</b> " + mData[position].passAmount, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsClaimStatus.text = HtmlCompat.fromHtml("<b>Claim Status:</b> " + mData[position].claimStatus, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsDeductionRemark.text = HtmlCompat.fromHtml("<b>Deduction Remarks:</b> " + mData[position].deductionRemarks, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsQueryRemark.text = HtmlCompat.fromHtml("<b>Query/Rejection Remarks:</b> " + mData[position].queryRemarks, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsUTRNumber.text = HtmlCompat.fromHtml("<b>UTR Number:</b> " + mData[position].utrNo, HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.claimDetailsUTRDate.text = HtmlCompat.fromHtml("<b>UTR Date:</b> " + mData[position].utrDate, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The listener captures the position passed to this bind and is replaced on every rebind
        // of the holder. The button therefore requests documents for the claim the card currently
        // shows.
        holder.btnGetDetails.setOnClickListener {
            // The request is built only when the button is tapped, from the claim number at that
            // position.
            val claimDocumentsRequest = ClaimDocumentsRequest(mData[position].claimNo)
            ApiHelper.getClaimDocuments(mContext, mActivity, claimDocumentsRequest, mFragment)
        }
    }

    /**
     * The count comes straight from mData, which onBindViewHolder indexes by position.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Every child view is looked up once when the holder is made, so binding only sets text and
     * listeners without searching the view tree. Each field is non-null, so a layout lacking any
     * of these ids fails when the holder is created.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var claimDetailsTitle: TextView = itemView.findViewById(R.id.claim_details_title)
        var claimDetailsCardNumber: TextView = itemView.findViewById(R.id.claim_details_card_number)
        var claimDetailsPatientName: TextView = itemView.findViewById(R.id.claim_details_patient_name)
        var claimDetailsHospitalName: TextView = itemView.findViewById(R.id.claim_details_hospital_name)
        var claimDetailsAdmissionDate: TextView = itemView.findViewById(R.id.claim_details_admission_date)
        var claimDetailsDischargeDate: TextView = itemView.findViewById(R.id.claim_details_discharge_date)
        var claimDetailsClaimAmount: TextView = itemView.findViewById(R.id.claim_details_claim_amount)
        var claimDetailsPassAmount: TextView = itemView.findViewById(R.id.claim_details_pass_amount)
        var claimDetailsClaimStatus: TextView = itemView.findViewById(R.id.claim_details_claim_status)
        var claimDetailsDeductionRemark: TextView = itemView.findViewById(R.id.claim_details_deduction_remark)
        var claimDetailsQueryRemark: TextView = itemView.findViewById(R.id.claim_details_query_remark)
        var claimDetailsUTRNumber: TextView = itemView.findViewById(R.id.claim_details_utr_number)
        var claimDetailsUTRDate: TextView = itemView.findViewById(R.id.claim_details_utr_date)
        var btnGetDetails: Button = itemView.findViewById(R.id.btn_claim_details_Card)
    }
}
