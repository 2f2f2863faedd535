/*
 * Fetches feedback questions and passes them to the caller's onSuccess lambda, so the caller
 * decides how the list is shown. Every outcome first dismisses the loader and then either calls
 * onSuccess or shows a dialog.
 */
package com.galnerix.common

import android.app.Activity

import com.galnerix.AppExtension
import com.galnerix.network.FeedbackQuestionResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackQuestionsCallback(private val activity: Activity, private val onSuccess: (List<FeedbackQuestionResponse>) -> Unit) :
    Callback<ArrayList<FeedbackQuestionResponse>> {

    override fun onFailure(call: Call<ArrayList<FeedbackQuestionResponse>>, t: Throwable) {
        AppExtension.dismissLoader()
        // The throwable's message is placed directly in the dialog text.
        AppExtension.showDialog(activity, "Error", "Failed to fetch feedback questions: ${t.message}")
    }

    override fun onResponse(
        call: Call<ArrayList<FeedbackQuestionResponse>>,
        response: Response<ArrayList<FeedbackQuestionResponse>>
    ) {
        AppExtension.dismissLoader()
        if (response.isSuccessful) {
            val questions = response.body()
            // A null body and an empty list both count as having no questions, so they show the
            // Empty Response dialog instead of calling onSuccess.
            if (!questions.isNullOrEmpty()) {
                onSuccess(questions)
            } else {
                AppExtension.showDialog(activity, "Empty Response", "No feedback questions found")
            }
        } else {
            // If the error body is absent, the fixed text "Unknown error occurred" is shown.
            AppExtension.showDialog(
                activity,
                "Failed to fetch feedback questions",
                response.errorBody()?.string() ?: "Unknown error occurred"
            )
        }
    }
}
