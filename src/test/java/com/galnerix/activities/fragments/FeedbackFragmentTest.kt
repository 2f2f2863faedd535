/*
 * Tests the feedback form. rate() waits for the questions to be fetched, sets a star count on each
 * rating bar, types a remark and submits. The tests then check what Backend.feedback recorded, or
 * that an unrated question was refused.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView

import com.galnerix.R
import com.galnerix.activities.HomeActivity
import com.galnerix.dialogMessage
import com.galnerix.employeeHome
import com.galnerix.freshApp
import com.galnerix.type
import com.galnerix.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {

    /**
     * The bars are in the same order as the stars passed to rate(), so the i-th value goes to the
     * i-th bar.
     */
    private val bars = listOf(R.id.rating_bar1, R.id.rating_bar2, R.id.rating_bar3, R.id.rating_bar4, R.id.rating_bar5)

    /** The feedback form with its questions fetched, questions rated as [stars] (0 for none), then submitted. */
    private fun rate(vararg stars: Int): HomeActivity {
        val home = employeeHome(R.integer.nav_feedback_form)
        val last = home.findViewById<TextView>(R.id.tv_question5)
        // The fifth question's text shows the questions have been fetched before any bar is
        // touched.
        assertTrue(waitFor { last.text == "How likely are you to recommend us?" })
        // A value of 0 leaves that bar with no stars, which is the unrated case.
        stars.forEachIndexed { i, n -> home.findViewById<RatingBar>(bars[i]).rating = n.toFloat() }
        type(home.window.decorView, R.id.et_remarks to "Quick help")
        home.findViewById<Button>(R.id.btn_submit_feedback).performClick()
        return home
    }

    @Test
    fun questionsFetchedThenRatingsAndRemarksSent() {
        val backend = freshApp()
        val home = rate(5, 4, 3, 4, 5)
        assertTrue(waitFor { backend.feedback.size == 1 })
        val sent = backend.feedback[0]
        // Each question key is paired with its bar's stars as a string: 5 and 4 for the first two
        // questions, and 5 for the fifth.
        assertEquals(listOf("FQ1", "5", "FQ2", "4", "FQ5", "5"), listOf("que1", "ans1", "que2", "ans2", "que5", "ans5").map { sent[it].asString })
        assertEquals("Quick help", sent["remarks"].asString)
        assertEquals("GRP2001", sent["policyid"].asString)
        assertTrue(waitFor { dialogMessage() == "Thank you for your feedback" })
        // After the thank-you message, the app has gone back to the home fragment.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_fragment_container) is EmployeeHomeFragment)
    }

    @Test
    fun unratedQuestionIsRefused() {
        val backend = freshApp()
        rate(5, 4, 0, 4, 5)
        // This is read without waiting, so the unrated check is expected during the click, and
        // nothing reaches the backend.
        assertEquals("Please rate all questions before submitting", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.feedback.isEmpty())
    }
}
