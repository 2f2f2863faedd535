/*
 * Shows five feedback questions fetched from the server, each with a rating bar, and submits the
 * ratings together with free-text remarks. The question list is filled by the fetch callback and
 * read by the submit button. Submitting therefore does nothing until the fetch has delivered at
 * least five questions. After a successful submit the host is asked to go back.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.network.FeedbackQuestionResponse

class FeedbackFragment : Fragment(R.layout.fragment_feedback) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shared by the fetch callback and the click listener below. It stays empty until the
        // callback runs.
        val feedbacks: MutableList<FeedbackQuestionResponse> = mutableListOf()
        ApiHelper.getFeedbackQuestions(
            requireContext(),
            requireActivity()
        ) {
            // Clearing first keeps a repeated callback from appending a second copy of the
            // questions.
            feedbacks.clear()
            feedbacks.addAll(it)
            val textViews = listOf(
                view.findViewById<TextView>(R.id.tv_question1),
                view.findViewById<TextView>(R.id.tv_question2),
                view.findViewById<TextView>(R.id.tv_question3),
                view.findViewById<TextView>(R.id.tv_question4),
                view.findViewById<TextView>(R.id.tv_question5)
            )
            var i = 0
            // Only the first five questions are shown, one per text view. With fewer questions,
            // the remaining views keep their layout text.
            feedbacks
                .take(5)
                .forEach { feedback ->
                    textViews.getOrNull(i)?.text = feedback.value
                    i++
                }
        }

        // RatingBar references
        val ratingBar1 = view.findViewById<RatingBar>(R.id.rating_bar1)
        val ratingBar2 = view.findViewById<RatingBar>(R.id.rating_bar2)
        val ratingBar3 = view.findViewById<RatingBar>(R.id.rating_bar3)
        val ratingBar4 = view.findViewById<RatingBar>(R.id.rating_bar4)
        val ratingBar5 = view.findViewById<RatingBar>(R.id.rating_bar5)

        // Submit button click
        view.findViewById<View>(R.id.btn_submit_feedback).setOnClickListener {


            // With fewer than five questions loaded, the click is ignored without any message.
            // This check also keeps the feedbacks[0] to feedbacks[4] reads below in range.
            if (feedbacks.size < 5) {
                return@setOnClickListener
            }

            // A rating counts as given when it is above zero. With the default half-star step, a
            // 0.5 rating passes here, but toInt() turns it into 0 below.
            val allRated = listOf(
                ratingBar1.rating,
                ratingBar2.rating,
                ratingBar3.rating,
                ratingBar4.rating,
                ratingBar5.rating
            ).all { it > .0f }

            if (!allRated) {
                context?.let { ctx ->
                    Toast.makeText(
                        ctx,
                        "Please rate all questions before submitting",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return@setOnClickListener
            }

            // Collect ratings in order
            val ratings = mapOf<String, Int>(
                feedbacks[0].key to ratingBar1.rating.toInt(),
                feedbacks[1].key to ratingBar2.rating.toInt(),
                feedbacks[2].key to ratingBar3.rating.toInt(),
                feedbacks[3].key to ratingBar4.rating.toInt(),
                feedbacks[4].key to ratingBar5.rating.toInt()
            )

            // Extra feedback from EditText
            val remarks = view.findViewById<EditText>(R.id.et_remarks).text.toString()

            ApiHelper.submitFeedback(
                requireContext(),
                requireActivity(),
                ratings,
                remarks
            ) {
                requireActivity().onBackPressed()
            }
        }
    }
}
