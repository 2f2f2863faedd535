/*
 * Computes body mass index from a weight and a height typed into two fields, and shows it in a
 * result text view. Tapping the submit button validates both fields, converts the height from
 * centimetres to metres, divides weight by height squared and reveals the result. Editing either
 * field afterwards hides the result again, so a value computed from old input is not left next to
 * edited input.
 */
package com.galnerix.activities.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnerix.AppExtension
import com.galnerix.R
import java.math.RoundingMode
import java.text.DecimalFormat

class BmiFragment : Fragment() {

    /**
     * Looked up on every access rather than stored, so it follows re-attachment; requireActivity
     * throws IllegalStateException when the fragment is not attached.
     */
    private val mActivity: FragmentActivity
        get() = requireActivity()

    /**
     * Runs before the view exists and writes into the host activity's toolbar; a fragment
     * restored during the host's super.onCreate finds neither id, since the host has no layout
     * yet. requireActivity throws if the fragment is not attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.findViewById<TextView?>(R.id.txt_toolbar_title_home)?.text =
            getString(R.string.bmi)

        mActivity.findViewById<Button?>(R.id.btn_nearby_hospitals_fragment)?.visibility =
            View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_bmi, container, false)
        view.findViewById<TextView?>(R.id.textDashboard).text = getString(R.string.bmi_message)
        view.findViewById<TextView?>(R.id.item_count).text = getString(R.string.bmi_sub_message)

        // Both watchers hide the result on every change, in onTextChanged and again in
        // afterTextChanged, so a BMI from old values disappears as soon as the user edits either
        // field.
        view.findViewById<EditText?>(R.id.weight_bmi).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                view.findViewById<TextView>(R.id.bmi_value_fragment).visibility = View.GONE
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                view.findViewById<TextView>(R.id.bmi_value_fragment).visibility = View.GONE
            }
        })

        view.findViewById<EditText?>(R.id.height_bmi).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                view.findViewById<TextView>(R.id.bmi_value_fragment).visibility = View.GONE
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                view.findViewById<TextView>(R.id.bmi_value_fragment).visibility = View.GONE
            }
        })

        // Weight must parse as an integer and height as a double. The first field that fails gets
        // an error dialog, and the click ends without touching the result.
        view.findViewById<Button?>(R.id.btn_submit_bmi_fragment).setOnClickListener {

            // An empty field or text that does not parse as a number is rejected here.
            if (view.findViewById<EditText?>(R.id.weight_bmi).text.toString().toIntOrNull() == null) {
                AppExtension.showDialog(mActivity, "Error!", "Invalid weight")
                return@setOnClickListener
            } else if (view.findViewById<EditText?>(R.id.height_bmi).text.toString().toDoubleOrNull() == null) {
                AppExtension.showDialog(mActivity, "Error!", "Invalid height")
                return@setOnClickListener
            }

            // Weight is a whole number: a decimal weight such as "70.5" was rejected above.
            val weight: Int =
                getView()!!.findViewById<EditText?>(R.id.weight_bmi).text.toString().toInt()
            // The field holds centimetres, so dividing by 100 gives metres: 175 becomes 1.75.
            val height: Double = getView()!!.findViewById<EditText?>(R.id.height_bmi).text
                .toString().toDouble() / 100
            println("weight: $weight height: $height")
            val df = DecimalFormat("#.##")
            // CEILING with pattern #.## rounds up to at most two decimals and drops trailing
            // zeros. For example, 70 kg at 175 cm gives 70 / 3.0625 = 22.857..., which is shown as
            // 22.86.
            df.roundingMode = RoundingMode.CEILING

            view.findViewById<TextView>(R.id.bmi_value_fragment).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.bmi_value_fragment).text =
                "Your BMI is: ".plus(df.format(weight / (height * height)))
        }

        return view
    }

}
