/*
 * Shows a bottom sheet where typed text searches employees under the given policy number, and a
 * tapped result is handed to the caller. Each edit updates a help label and pushes the text into a
 * state flow. The flow is collected on the view lifecycle and waits for a pause in typing. It then
 * either clears the list or queries the server and fills the adapter.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.galnerix.R
import com.galnerix.common.ApiHelper
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The defaults give the no-argument constructor that the framework uses to recreate the sheet; a
 * recreated sheet has lost its policy number and selection callback, so it closes itself.
 */
class EmployeeSearchBottomSheetDialog(
    private val policyNumber: String = "",
    private val onEmployeeSelected: (String) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Starts as null so that filterNotNull holds back any search until the user has edited the
    // field. An edit back to an empty string is a real value, and it clears the results.
    private val searchQuery = MutableStateFlow<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.dialog_fragment_employee_search, container, false)

    @OptIn(FlowPreview::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner, so it must start here, after the view exists,
        // and it stops when the view is destroyed.
        observeQuery()
        requireView().findViewById<TextInputEditText>(R.id.dialog_employee_search_edittext)
            .requestFocus()

        // The help text shows only while the field is empty. It is set once here for the initial
        // state and again after every edit.
        requireView().findViewById<AppCompatTextView>(R.id.dialog_employee_search_help_text).isVisible =
            requireView().findViewById<TextInputEditText>(R.id.dialog_employee_search_edittext).text.isNullOrEmpty()

        requireView().findViewById<TextInputEditText>(R.id.dialog_employee_search_edittext)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<AppCompatTextView>(R.id.dialog_employee_search_help_text).isVisible =
                        requireView().findViewById<TextInputEditText>(R.id.dialog_employee_search_edittext).text.isNullOrEmpty()
                    searchQuery.value = editable.toString()
                }

            })

        // The adapter must be set before any query gets past the debounce, because the empty-text
        // branch in observeQuery casts it without a null check.
        requireView().findViewById<RecyclerView>(R.id.dialog_employee_search_recyclerView).adapter =
            EmployeeSearchAdapter { selected ->
                onEmployeeSelected(selected)
                // The caller receives the selected value before the sheet is asked to close.
                dismiss()
            }

    }

    @OptIn(FlowPreview::class)
    private fun observeQuery() {
        // Repeated identical text is dropped first. Then debounce(500) passes a value only after
        // 500 ms with no newer one, so typing "a", "ab", "abc" within that window sends a single
        // search for "abc".
        searchQuery.filterNotNull()
            .distinctUntilChanged()
            .debounce(500)
            .onEach {
                // Clearing the field empties the list without a network call.
                if (it.isEmpty()) {
                    (requireView().findViewById<RecyclerView>(R.id.dialog_employee_search_recyclerView).adapter as EmployeeSearchAdapter).submitList(
                        null
                    )
                    return@onEach
                }
                ApiHelper.searchEmployee(it, policyNumber, requireContext()) {
                    // The result is posted to the UI thread before the adapter is touched; a sheet
                    // already closed by then drops it.
                    activity?.runOnUiThread {
                        (view?.findViewById<RecyclerView>(R.id.dialog_employee_search_recyclerView)?.adapter as EmployeeSearchAdapter?)?.submitList(
                            it
                        )
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
