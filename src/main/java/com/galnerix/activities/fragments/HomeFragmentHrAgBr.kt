/*
 * Builds the home dashboard for a user loaded from PrefManager, laid out one way for the HR role
 * and another way for every other role. onCreate and onCreateView both set the host activity's
 * toolbar title, and onCreate also hides its nearby-hospitals button. onCreateView then inflates
 * the layout, fills the header, draws the cashless pie chart (plus the reimbursement one for HR)
 * and wires two taps that each open an AuthFormFragment wrapping the requested screen.
 * onViewCreated then calls createHomePage, which needs both the view returned by onCreateView and
 * the loginResponseHrAgBr field loaded there.
 */
package com.galnerix.activities.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.galnerix.R
import com.galnerix.activities.HomeActivityHrAgBr
import com.galnerix.common.PrefManager
import com.galnerix.network.LoginResponseHrAgBr

class HomeFragmentHrAgBr : Fragment() {

  /**
   * Set in onCreateView from stored preferences and read again in onViewCreated, so it must be
   * non-null by then or the !! there throws.
   */
  private var loginResponseHrAgBr: LoginResponseHrAgBr? = null
  private var prefManager: PrefManager? = null
  /**
   * These three are assigned only inside the click listeners below, each tap creating fresh
   * instances, so they are unset until the first tap.
   */
  private lateinit var authFormFragment: AuthFormFragment
  private lateinit var claimDetailsFragment: ClaimDetailsFragment
  private lateinit var employeeHomeFragment: EmployeeHomeFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs in onCreate, so the toolbar views belong to the activity; a fragment restored during
    // its super.onCreate finds neither, since the activity has no layout yet, and onCreateView sets
    // the title again. A host that is not HomeActivityHrAgBr fails the cast or the !! and crashes.
    val mActivity = activity as HomeActivityHrAgBr?
    mActivity!!.findViewById<TextView>(R.id.txt_toolbar_title_home)
      ?.setText(getString(R.string.home))
    // The safe call skips hiding when the activity layout has no such button.
    val nearByHospitalsBtn =
      mActivity.findViewById<Button>(R.id.btn_nearby_hospitals_fragment)
    nearByHospitalsBtn?.visibility = View.GONE
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val mActivity = activity as HomeActivityHrAgBr?
    prefManager = PrefManager(mActivity!!)
    // Unlike in onCreate, this findViewById result is used without a safe call, so the toolbar
    // title view must already exist in the activity layout when the view is created.
    mActivity.findViewById<TextView>(R.id.txt_toolbar_title_home)
      .setText(getString(R.string.home))

    val rootView = inflater.inflate(R.layout.fragment_home_hr, container, false)
    // Read once per view creation; the role check below compares getUserRole with the Hr string
    // ignoring case, so "HR" and "hr" both take the HR branch.
    loginResponseHrAgBr = prefManager!!.getUserdataHrAgBr(mActivity)
    if (loginResponseHrAgBr != null &&
      prefManager!!.getUserRole().equals(
        getString(R.string.Hr),
        ignoreCase = true
      )
    ) {
      // HR users see the policyholder name, the policy number and both charts.
      rootView.findViewById<TextView>(R.id.textDashboard)
        .setText(loginResponseHrAgBr!!.policyholdername)
      rootView.findViewById<TextView>(R.id.item_count).text =
        loginResponseHrAgBr!!.policyno
      setupCashlessPieChart(loginResponseHrAgBr, rootView)
      setupReimbursementPieChart(loginResponseHrAgBr, rootView)
    } else {
      // Every other role lands here: the header shows the agent code and a policy count
      // (totalpolicy "3" gives "No. of Policies Active: 3"), only the cashless chart is built, and
      // cards 1, 4 and 5 are hidden.
      rootView.findViewById<TextView>(R.id.textDashboard)
        .setText(loginResponseHrAgBr!!.agentcode)
      rootView.findViewById<TextView>(R.id.item_count).text =
        "No. of Policies Active: " + loginResponseHrAgBr!!.totalpolicy
      setupCashlessPieChart(loginResponseHrAgBr, rootView)
      rootView.findViewById<CardView>(R.id.hr_details_card1).visibility = View.GONE
      rootView.findViewById<CardView>(R.id.hr_details_card4).visibility = View.GONE
      rootView.findViewById<CardView>(R.id.hr_details_card5).visibility = View.GONE
    }
    val claimDetailsLayout = rootView.findViewById<LinearLayout>(R.id.claim_details_layout_hr)
    // Each tap wraps a new ClaimDetailsFragment in an AuthFormFragment and swaps it into
    // frame_fragment_hr; addToBackStack(null) lets Back return to this dashboard.
    claimDetailsLayout.setOnClickListener {
      claimDetailsFragment = ClaimDetailsFragment()
      authFormFragment = AuthFormFragment(claimDetailsFragment)
      val fragmentManager: FragmentManager = mActivity.supportFragmentManager
      fragmentManager.beginTransaction()
        .replace(R.id.frame_fragment_hr, authFormFragment)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .addToBackStack(null)
        .commit()
    }

    val policyDetailsLayout = rootView.findViewById<LinearLayout>(R.id.policy_details_layout_hr)
    // Same flow as the claim tap, but the wrapped screen is an EmployeeHomeFragment.
    policyDetailsLayout.setOnClickListener {
      employeeHomeFragment = EmployeeHomeFragment()
      authFormFragment = AuthFormFragment(employeeHomeFragment)
      val fragmentManager: FragmentManager = mActivity.supportFragmentManager
      fragmentManager.beginTransaction()
        .replace(R.id.frame_fragment_hr, authFormFragment)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .addToBackStack(null)
        .commit()
    }
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs after onCreateView returns, so requireView in createHomePage finds the inflated layout
    // and loginResponseHrAgBr is already loaded.
    createHomePage(loginResponseHrAgBr!!)
  }

  /**
   * Copies premium and claim-count fields straight into their value TextViews for both roles,
   * including views inside cards that the non-HR branch hides. The policy period is joined as from
   * + " - " + to, so values A and B show as "A - B".
   */
  private fun createHomePage(loginResponse: LoginResponseHrAgBr) {
    requireView().findViewById<TextView>(R.id.tv_insurer_name_value).text =
      loginResponse.uwname
    requireView().findViewById<TextView>(R.id.tv_policy_period_value).text =
      (loginResponse.policyfrom + " - " +
          loginResponse.policyto)
    requireView().findViewById<TextView>(R.id.tv_net_premium_value).text =
      loginResponse.netpremium
    requireView().findViewById<TextView>(R.id.tv_additional_premium_value).text =
      loginResponse.addpremium
    requireView().findViewById<TextView>(R.id.tv_delete_premium_value).text =
      loginResponse.delpremium
    requireView().findViewById<TextView>(R.id.tv_total_premium_value).text =
      loginResponse.totpremium
    requireView().findViewById<TextView>(R.id.tv_active_lives_value).text =
      loginResponse.activelive
    requireView().findViewById<TextView>(R.id.tv_cashless_request_value).text =
      loginResponse.cashless_Request
    requireView().findViewById<TextView>(R.id.tv_cashless_denial_value).text =
      loginResponse.cashless_Denial
    requireView().findViewById<TextView>(R.id.tv_cashless_query_value).text =
      loginResponse.cashless_query
    requireView().findViewById<TextView>(R.id.tv_cashless_initial_value).text =
      loginResponse.cashless_Initial
    requireView().findViewById<TextView>(R.id.tv_cashless_mid_value).text =
      loginResponse.cashless_mid
    requireView().findViewById<TextView>(R.id.tv_cashless_final_value).text =
      loginResponse.cashless_Final
    requireView().findViewById<TextView>(R.id.tv_reimbursement_request_value).text =
      loginResponse.reimbursement_Request
    requireView().findViewById<TextView>(R.id.tv_reimbursement_reject_value).text =
      loginResponse.reimbursement_reject
    requireView().findViewById<TextView>(R.id.tv_reimbursement_in_process_value).text =
      loginResponse.reimbursement_inprocess
    requireView().findViewById<TextView>(R.id.tv_reimbursement_paid_value).text =
      loginResponse.reimbursement_Paid
  }

  /**
   * Turns the six cashless counts into pie slices with toFloat, in the same order as the six
   * colours passed to setColors, so the first slice (Request) gets the first colour.
   * DefaultValueFormatter(0) prints slice values with no decimals, so 12.0 shows as 12.
   */
  private fun setupCashlessPieChart(loginResponse: LoginResponseHrAgBr?, rootView: View) {
    val chart = rootView.findViewById<PieChart>(R.id.pieChart_cashless)
    val entries = ArrayList<PieEntry>()
    entries.add(PieEntry(loginResponse!!.cashless_Request.toFloat(), "Request"))
    entries.add(PieEntry(loginResponse.cashless_Denial.toFloat(), "Denial"))
    entries.add(PieEntry(loginResponse.cashless_query.toFloat(), "Query"))
    entries.add(PieEntry(loginResponse.cashless_Initial.toFloat(), "Inital Authorized"))
    entries.add(PieEntry(loginResponse.cashless_mid.toFloat(), "Mid Enhancement"))
    entries.add(PieEntry(loginResponse.cashless_Final.toFloat(), "Final Authorized"))

    val dataSet = PieDataSet(entries, "")
    dataSet.setDrawIcons(false)
    dataSet.selectionShift = 10f
    dataSet.setColors(
      Color.rgb(192, 255, 140), Color.rgb(255, 247, 140),
      Color.rgb(255, 208, 140), Color.rgb(140, 234, 255),
      Color.rgb(255, 140, 157), Color.rgb(218, 104, 160)
    )
    val data = PieData(dataSet)
    data.setValueFormatter(DefaultValueFormatter(0))
    data.setValueTextSize(11f)
    data.setValueTextColor(Color.BLACK)
    chart.data = data
    chart.centerText = "Cashless Details"
    chart.holeRadius = 60f
    chart.dragDecelerationFrictionCoef = 0.15f
    // With slice labels off, the names appear only in the legend, and the label colour and
    // typeface set next take effect only if labels are turned back on.
    chart.setDrawEntryLabels(false)
    chart.setEntryLabelColor(Color.BLACK)
    chart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD)

    // A Description with empty text replaces the chart's default description label, so none is
    // drawn.
    val desc = Description()
    desc.text = ""
    chart.description = desc
    // Clears any slice highlight left from earlier data.
    chart.highlightValues(null)
    // Extra padding in left, top, right, bottom order, leaving room for the legend placed at the
    // top right, outside the pie.
    chart.setExtraOffsets(10f, 5f, 15f, 0f)

    val l = chart.legend
    l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
    l.orientation = Legend.LegendOrientation.VERTICAL
    l.isWordWrapEnabled = true
    l.setDrawInside(false)
    // Forces a redraw so the new data and settings appear.
    chart.invalidate()
  }

  /**
   * Built the same way as the cashless chart, but with the four reimbursement counts and the
   * library's VORDIPLOM_COLORS palette; only the HR branch calls it.
   */
  private fun setupReimbursementPieChart(loginResponse: LoginResponseHrAgBr?, rootView: View) {
    val chart = rootView.findViewById<PieChart>(R.id.pieChart_reimbursement)
    val entries = ArrayList<PieEntry>()
    entries.add(PieEntry(loginResponse!!.reimbursement_Request.toFloat(), "Request"))
    entries.add(PieEntry(loginResponse.reimbursement_reject.toFloat(), "Reject"))
    entries.add(PieEntry(loginResponse.reimbursement_inprocess.toFloat(), "In Process"))
    entries.add(PieEntry(loginResponse.reimbursement_Paid.toFloat(), "Paid"))

    val dataSet = PieDataSet(entries, "")
    dataSet.setDrawIcons(false)
    dataSet.selectionShift = 10f

    dataSet.setColors(*ColorTemplate.VORDIPLOM_COLORS)
    val data = PieData(dataSet)
    data.setValueFormatter(DefaultValueFormatter(0))
    data.setValueTextSize(11f)
    data.setValueTextColor(Color.BLACK)
    chart.data = data
    chart.centerText = "Reimbursement Details"
    chart.holeRadius = 60f
    chart.dragDecelerationFrictionCoef = 0.15f
    chart.setEntryLabelColor(Color.BLACK)
    chart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD)
    chart.setDrawEntryLabels(false)

    val desc = Description()
    desc.text = ""
    chart.description = desc
    chart.highlightValues(null)

    // Smaller left and top padding than the cashless chart.
    chart.setExtraOffsets(5f, 0f, 15f, 0f)
    val l = chart.legend
    l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
    l.orientation = Legend.LegendOrientation.VERTICAL
    l.isWordWrapEnabled = true
    l.setDrawInside(false)
    chart.invalidate()
  }
}
