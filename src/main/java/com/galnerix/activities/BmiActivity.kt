/*
 * Computes body mass index from a whole-number weight and a height in centimetres, and shows the
 * result in a text view. Edits to either field hide the last result. The hidden result cannot then
 * be mistaken for a value computed from the new inputs.
 */
package com.galnerix.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.AppExtension
import com.galnerix.R
import kotlinx.android.synthetic.main.activity_bmi.*
import java.math.RoundingMode
import java.text.DecimalFormat

class BmiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bmi)

        toolbar_button.text = getString(R.string.dashboard)
        txt_toolbar_title.text = getString(R.string.bmi)
        toolbar_button.setOnClickListener {
            super.onBackPressed()
        }

        textDashboard.text = getString(R.string.bmi_message)
        item_count.text = getString(R.string.bmi_sub_message)

        // Any change to weight or height hides the shown BMI until Submit is pressed again.
        weight_bmi.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bmi_value.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                bmi_value.visibility = View.GONE
            }
        })

        height_bmi.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bmi_value.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                bmi_value.visibility = View.GONE
            }
        })

        btn_submit_bmi.setOnClickListener {
            // toIntOrNull rejects empty text and decimals, so "70.5" shows "Invalid weight".
            if (weight_bmi.text.toString().toIntOrNull() == null) {

                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid weight"
                )
                return@setOnClickListener
            }



            if (height_bmi.text.toString().toDoubleOrNull() == null) {

                AppExtension.showDialog(
                    this, "Error!",
                    "Invalid height"
                )
                return@setOnClickListener
            }


            // Weight is a whole number: a decimal entry was rejected above.
            var weightInt = weight_bmi.text.toString().toInt()
            // Height is entered in centimetres
            var heightInMetres = height_bmi.text.toString().toDouble()/100
            println("weight: "+weightInt+" height: "+heightInMetres)
            val df = DecimalFormat("#.##")
            // CEILING rounds up at two decimals. Example: 70 kg and 175 cm give 70 / (1.75 × 1.75)
            // = 22.857…, shown as 22.86.
            df.roundingMode = RoundingMode.CEILING
            bmi_value.visibility = View.VISIBLE
            bmi_value.text = "Your BMI is: "+ df.format(weightInt.toDouble()/(heightInMetres * heightInMetres))
        }
    }

}
