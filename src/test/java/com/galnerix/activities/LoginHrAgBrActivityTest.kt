/*
 * Tests the user-name login used by the Employee, Group HR, Agent and Broker roles. Employee E1001
 * goes straight home, while E1002 passes the OTP screen first. HR sees its policy summary and two
 * pie charts, and agents and brokers see their code and active policy count. Errors come back as
 * dialog messages.
 */
package com.galnerix.activities

import android.view.View

import com.galnerix.R
import com.galnerix.common.PrefManager
import com.galnerix.enter
import com.galnerix.freshApp
import com.galnerix.logIn
import com.galnerix.opened
import com.galnerix.dialogMessage
import com.galnerix.text

import com.github.mikephil.charting.charts.PieChart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginHrAgBrActivityTest {

    /**
     * Reads a chart's slice values as whole numbers in entry order. It throws if the chart has no
     * data yet.
     */
    private fun HomeActivityHrAgBr.pie(id: Int) = findViewById<PieChart>(id).data!!.dataSet.entries.map { it.value.toInt() }

    @Test
    fun anEmployeeWithoutOtpGoesStraightHome() {
        val backend = freshApp()
        // This employee gets no OTP screen and no SMS, and the saved user points at group policy
        // GRP2001.
        logIn("Employee", "E1001", "E100115061988")
        val home = opened(HomeActivity::class.java)
        val user = PrefManager(home).getUserdata(home)!!
        assertEquals("GRP2001", user.policyID)
        assertEquals("E1001", user.empCode)
        assertTrue(backend.sms.isEmpty())
    }

    @Test
    fun anEmployeeWithOtpEntersTheIssuedCodeThenGoesHome() {
        val backend = freshApp()
        logIn("Employee", "E1002", "E100201121991")
        val otp = opened(OtpActivity::class.java)
        assertEquals("9876500012", otp.text(R.id.textView_number))
        otp.enter(backend.lastOtp("9876500012")!!)
        val home = opened(HomeActivity::class.java)
        assertEquals("E1002", PrefManager(home).getUserdata(home)!!.empCode)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheBackendsMessage() {
        freshApp()
        logIn("Employee", "E1001", "E100101011990")
        assertEquals("Wrong password for E1001", dialogMessage())
    }

    @Test
    fun anEmptyUserNameIsRefused() {
        freshApp()
        logIn("Agent", "", "Agent@2024")
        assertEquals("Invalid Username", dialogMessage())
    }

    @Test
    fun hrSeesThePolicySummaryAndBothCharts() {
        freshApp()
        logIn("Group HR", "hr.acme", "Acme@2024")
        val home = opened(HomeActivityHrAgBr::class.java)
        assertEquals("Acme Tools Pvt Ltd", home.text(R.id.textDashboard))
        assertEquals("GRP2001", home.text(R.id.item_count))
        assertEquals("United Shield Insurance", home.text(R.id.tv_insurer_name_value))
        assertEquals("01/04/2024 - 31/03/2025", home.text(R.id.tv_policy_period_value))
        assertEquals("1283000", home.text(R.id.tv_total_premium_value))
        assertEquals("4", home.text(R.id.tv_active_lives_value))
        // There are six cashless slices and four reimbursement slices, in chart order. Zero values
        // still count as entries.
        assertEquals(listOf(0, 1, 1, 1, 0, 1), home.pie(R.id.pieChart_cashless))
        assertEquals(listOf(1, 1, 0, 0), home.pie(R.id.pieChart_reimbursement))
    }

    @Test
    fun agentAndBrokerSeeTheirCodeAndPolicyCount() {
        freshApp()
        // Both roles run in one test after a single freshApp. Each inner list is destructured by
        // position into role, user, password and expected policy count, so it needs at least four
        // items.
        for ((role, user, password, policies) in listOf(
            listOf("Agent", "AG01", "Agent@2024", "4"), listOf("Broker", "BR01", "Broker@2024", "2"))) {
            logIn(role, user, password)
            val home = opened(HomeActivityHrAgBr::class.java)
            assertEquals(user, home.text(R.id.textDashboard))
            assertEquals("No. of Policies Active: $policies", home.text(R.id.item_count))
            // Agents and brokers still get a six-slice cashless chart, while the fourth details
            // card is hidden for them.
            assertEquals(6, home.pie(R.id.pieChart_cashless).size)
            assertEquals(View.GONE, home.findViewById<View>(R.id.hr_details_card4).visibility)
        }
    }
}
