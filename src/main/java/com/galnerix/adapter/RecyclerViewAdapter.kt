/*
 * Shows dashboard tiles as cards, each with a title and a thumbnail from a DashboardItem, and
 * turns a tap on a card into opening another screen. The card's visible title is compared with
 * string resources, so the label shown is also what decides where a tap leads. Before routing,
 * each tap stores the title as the user role through PrefManager, and some branches then store the
 * role again or replace it. The PrefManager is created in onCreateViewHolder, so it exists before
 * any click listener set up in onBindViewHolder can run. The individual tile leads to HomeActivity
 * or LoginActivity, depending on whether stored user data exists.
 */
package com.galnerix.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.galnerix.R
import com.galnerix.activities.BmiActivity
import com.galnerix.activities.BranchesActivity
import com.galnerix.activities.ContactUsActivity
import com.galnerix.activities.DoAndDontActivity
import com.galnerix.activities.DownloadsActivity
import com.galnerix.activities.FaqActivity
import com.galnerix.activities.HealthTipsActivity
import com.galnerix.activities.HomeActivity
import com.galnerix.activities.LoginActivity
import com.galnerix.activities.LoginHrAgBrActivity
import com.galnerix.activities.NetworkHospitalsActivity
import com.galnerix.common.PrefManager
import com.galnerix.model.DashboardItem

class RecyclerViewAdapter constructor(private val mContext: Context, private var mData: List<DashboardItem>) : RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>() {
    /**
     * Null until the first onCreateViewHolder, and each later inflation replaces it with a new
     * instance on the same context.
     */
    private var prefManager: PrefManager? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(mContext)
            .inflate(R.layout.cardview_item, parent, false)
        // A holder is always created before it is bound, so the non-null assertions in the click
        // listener find this already set.
        prefManager = PrefManager(mContext)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The title and thumbnail are read by adapter position, and the thumbnail is a drawable
        // resource id passed straight to setImageResource.
        holder.title.text = mData[position].title
        holder.thumbnail.setImageResource(mData[position].thumbnail)
        // The listener is set again on every bind, so a recycled card routes by the title it shows
        // now and not by the title it showed before.
        holder.cardView.setOnClickListener {
            // Stores the visible label as the role on every tap, even when no branch below matches
            // the title.
            prefManager!!.setUserRole(holder.title.text as String)
            // Branches are checked from top to bottom against the current localized strings, and
            // only the first equal one runs; for example, a title equal to R.string.faq opens
            // FaqActivity. With no else branch, an unmatched title only updates the role.
            when (holder.title.text) {
                mContext.getString(R.string.individual) -> {
                    findActivityToLand()
                }
                mContext.getString(R.string.employee) -> {
                    prefManager!!.setUserRole(holder.title.text.toString())
                    val intent = Intent(
                        mContext,
                        LoginHrAgBrActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.branches) -> {
                    val intent = Intent(
                        mContext,
                        BranchesActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.faq) -> {
                    val intent = Intent(
                        mContext,
                        FaqActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.network_hospitals) -> {
                    val intent = Intent(
                        mContext,
                        NetworkHospitalsActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.do_and_don_t) -> {
                    val intent = Intent(
                        mContext,
                        DoAndDontActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.health_tips) -> {
                    val intent = Intent(
                        mContext,
                        HealthTipsActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.bmi) -> {
                    val intent = Intent(
                        mContext,
                        BmiActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.contact_us) -> {
                    val intent = Intent(
                        mContext,
                        ContactUsActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.downloads) -> {
                    val intent = Intent(
                        mContext,
                        DownloadsActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.groupHr) -> {
                    // Replaces the role written above with the fixed value "HR", so the shared
                    // login screen sees "HR" rather than the groupHr label.
                    prefManager!!.setUserRole("HR")
                    val intent = Intent(
                        mContext,
                        LoginHrAgBrActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.agent) -> {
                    // Agent, broker and insurer open the same login screen as employee and
                    // groupHr, and differ only by the role stored before the match.
                    val intent = Intent(
                        mContext,
                        LoginHrAgBrActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.broker) -> {
                    val intent = Intent(
                        mContext,
                        LoginHrAgBrActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
                mContext.getString(R.string.insurer) -> {
                    val intent = Intent(
                        mContext,
                        LoginHrAgBrActivity::class.java
                    )
                    mContext.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Follows the list given to the constructor, one card per item.
        return mData.size
    }

    /**
     * This extension can only be called within this adapter's scope. It smooth-scrolls until the
     * target item lines up as snapMode asks; the default SNAP_TO_START puts the item's start edge
     * at the list's start. The same mode is used for both axes, so it works for vertical and for
     * horizontal layouts.
     */
    fun RecyclerView.smoothSnapToPosition(
        position: Int,
        snapMode: Int = LinearSmoothScroller.SNAP_TO_START
    ) {
        val smoothScroller = object : LinearSmoothScroller(this.context) {
            override fun getVerticalSnapPreference(): Int = snapMode
            override fun getHorizontalSnapPreference(): Int = snapMode
        }
        smoothScroller.targetPosition = position
        // Nothing scrolls when no layout manager is attached.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Finds the three child views once per inflated card, so binding a recycled card does not
     * repeat the findViewById lookups.
     */
    class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.image_text)
        var thumbnail: ImageView = itemView.findViewById(R.id.action_image)
        var cardView: CardView = itemView.findViewById(R.id.cardView_id)
    }

    private fun findActivityToLand() {
        // Non-null user data from PrefManager sends the tap to HomeActivity, and null sends it to
        // LoginActivity.
        if (prefManager!!.getUserdata(mContext) != null) {
            val intent = Intent(mContext, HomeActivity::class.java)

            mContext.startActivity(intent)
        } else {

            val intent = Intent(mContext, LoginActivity::class.java)

            mContext.startActivity(intent)
        }
    }
}
