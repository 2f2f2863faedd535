/*
 * Binds one card per PolicyDetail in a RecyclerView, showing the member's photo, name, age,
 * gender, relation, card and employee codes, and sum-insured figures. Each card's buttons open the
 * e-card link in WebViewActivity, email that link through ApiHelper.emailCard after asking for an
 * address, open KycActivity with the member's identifiers, or download the card PDF and offer it
 * to a share chooser. The download runs in downloadAndShare, which prepares a cache file on the
 * calling thread, fetches the PDF on a background thread and returns to the UI thread through the
 * button's post queue.
 */
package com.galnerix.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.activities.KycActivity
import com.galnerix.activities.WebViewActivity
import com.galnerix.common.ApiHelper
import com.galnerix.network.EmailCard
import com.galnerix.network.PolicyDetail

import java.io.File
import java.io.FileOutputStream
import java.net.URL

class MemberDetailsRecyclerViewAdapter(
    private val mContext: Context,
    private var mData: List<PolicyDetail>,

    ) : RecyclerView.Adapter<MemberDetailsRecyclerViewAdapter.MyViewHolder>() {


    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view =
            LayoutInflater.from(mContext).inflate(R.layout.member_details_card, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The decoded photo is set first; the gender check below overwrites it with a placeholder
        // drawable when photo is an empty string.
        holder.profile.setImageBitmap(
            AppExtension.decodeHexToBitmap(
                mData[position].photo
            )
        )
        holder.memberName.text = mData[position].insuredName

        // Any gender other than "M" is labelled FEMALE, but placeholders are chosen only for
        // exactly "F" or "M", so a value such as "U" with no photo shows FEMALE and keeps the
        // decoded image.
        val gender =
            if (mData[position].gender == "M") "MALE" else "FEMALE"

        if(mData[position].gender == "F" && "" == mData[position].photo){
            holder.profile.setImageResource(R.drawable.female)
        }else if(mData[position].gender == "M" && "" == mData[position].photo){
            holder.profile.setImageResource(R.drawable.male)
        }

        // For example, age 34, gender "M" and relation "Self" give "34 years | MALE | Self".
        holder.memberAge.text = mData[position].age.toString() + " years | " + gender + " | " + mData[position].relation
        holder.memberCardId.text = """Card: ${mData[position].cardNumber}"""
        holder.memberEmpId.text = """Employee Code: ${mData[position].empCode}"""
        holder.memberBonus.text = """Cumulative Bonus: ${mData[position].cumulativeBonus}"""
        holder.memberSumInsured.text = """Sum Insured: ${mData[position].suminsured}"""
        holder.memberTotalSI.text = """Total Sum Insured: ${mData[position].totalSI}"""
        holder.memberBalanceSI.text = """Sum Insured Balance: ${mData[position].SI_Balance}"""
        holder.memberDomiciliary.text = """Domicilary Balance: ${mData[position].domi_Balance}"""

        holder.btnECard.setOnClickListener {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("URL", mData[position].cardlink)
            intent.putExtra("pageName", "Dependent Details")
            Log.d("URL on getECard: ", intent.getStringExtra("URL").toString())
            mContext.startActivity(intent)
        }

        holder.btnShareECard.setOnClickListener {

            val dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null)


            val dialog = AlertDialog.Builder(mContext)
                .setView(dialogView).setTitle("Enter Email")

            val alertDialog: AlertDialog = dialog.show()
            dialogView.findViewById<Button>(R.id.sendEmail).setOnClickListener() {
                alertDialog.dismiss()
                val email = dialogView.findViewById<EditText>(R.id.edit_dialog_email).text.toString()

                // Type "C" marks a card and carries the member's employee code and policy number,
                // whereas document emails send both as empty strings.
                val emailCard = EmailCard(
                    docurl = mData[position].cardlink,
                    type = "C",
                    email = email,
                    empCode = mData[position].empCode,
                    policyNumber = mData[position].policyNumber,
                )
                // The adapter's context is cast to Activity, so it must be created with an
                // Activity context.
                ApiHelper.emailCard(mContext, activity = mContext as Activity,emailCard)
            }

            dialogView.findViewById<Button>(R.id.cancelEmail).setOnClickListener() {
                alertDialog.dismiss()
            }
        }

        holder.btnUploadKyc.setOnClickListener {

            val intent = Intent(mContext, KycActivity::class.java)
            intent.putExtra("memberName",mData[position].insuredName)
            intent.putExtra("cardNumber",mData[position].cardNumber)
            intent.putExtra("empCode",mData[position].empCode)
            intent.putExtra("policyNumber",mData[position].policyNumber)

            mContext.startActivity(intent)
        }

        holder.shareButton.setOnClickListener {
            downloadAndShare(holder.shareButton,mData[position])
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * All card views are looked up once per inflated layout, so onBindViewHolder only sets values.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var profile: ImageView = view.findViewById(R.id.member_image)
        var memberName: TextView = view.findViewById(R.id.member_name)
        var memberAge: TextView = view.findViewById(R.id.member_age)
        var memberCardId: TextView = view.findViewById(R.id.member_card_id)
        var memberEmpId: TextView = view.findViewById(R.id.member_empId)
        var memberBonus: TextView = view.findViewById(R.id.member_bonus)
        var memberSumInsured: TextView = view.findViewById(R.id.member_sumInsured)
        var memberDomiciliary: TextView = view.findViewById(R.id.member_dimicilary)
        var memberTotalSI: TextView = view.findViewById(R.id.member_totalSumInsured)
        var memberBalanceSI: TextView = view.findViewById(R.id.member_SIBalance)
        val btnECard: Button = view.findViewById(R.id.btn_eCard)
        val btnShareECard: Button = view.findViewById(R.id.btn_eCard_mail)
        val btnUploadKyc: Button = view.findViewById(R.id.btn_upload_kyc)
        val shareButton: View = view.findViewById(R.id.share_btn)
    }
}

/**
 * This is a top-level private function rather than an adapter member, and it takes its context
 * from the button's view.
 */
private fun downloadAndShare(buttonView: View, policyDetail: PolicyDetail){
    val context = buttonView.getContext();
    val progress = ProgressDialog.show(context, "Downloading!",
        "Please wait...", true)
    val cacheDirectory = context.getExternalCacheDirs().first()
    // The file goes in the first external cache directory, named by joining insuredName,
    // cardNumber and ID with underscores, for example "Name_C123_7.pdf".
    val file = File(cacheDirectory, policyDetail.insuredName+ '_' +policyDetail.cardNumber+ '_' +policyDetail.ID+ ".pdf")

    // Any earlier copy for the same member is deleted and a new empty file is created before the
    // download begins.
    if (file.exists()) {
        file.delete()
    }
    file.createNewFile()
    Thread {
        try {
            // Network access runs on this background thread, not the main thread; a malformed link
            // or any I/O error goes to the catch below.
            val url = URL(policyDetail.cardlink)
            // Copy the card PDF into the cache file, closing both streams
            url.openStream().use { input ->
                FileOutputStream(file).use {
                    // The whole PDF is read into memory before it is written to the file.
                    val data = input.readBytes()
                    it.write(data)
                }
            }
            // The progress dialog, toast and chooser all touch the UI, so they are posted back to
            // the main thread through the button.
            buttonView.post {
                progress.dismiss()
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show()
                // FileProvider needs an authority that matches a provider declared for the app,
                // here the package name plus ".provider"; the read-permission flag lets the
                // receiving app open that content URI.
                val fileUri =
                    FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)
                val share = Intent.createChooser(Intent(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, fileUri)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Share policy Via", )
                context.startActivity(share)
            }
        } catch (e: Throwable) {
            // Catching Throwable covers errors as well as exceptions, so the progress dialog is
            // dismissed on every failure path.
            e.printStackTrace()
            buttonView.post {
                progress.dismiss()
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }.start()
}
