/*
 * Opens the BMI calculator from its Dashboard tile and checks the computed result, its hiding on
 * edit, and the alerts for input that can't be used.
 */
package com.galnerix.activities

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.galnerix.R
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.openTile

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmiActivityTest {

    @Test
    fun showsTheBmiOfTheWeightAndHeightUntilOneIsChanged() {
        freshApp()
        val screen = openTile<BmiActivity>(R.string.bmi)
        val result = screen.findViewById<TextView>(R.id.bmi_value)
        screen.findViewById<EditText>(R.id.weight_bmi).setText("70")
        screen.findViewById<EditText>(R.id.height_bmi).setText("175")
        screen.findViewById<Button>(R.id.btn_submit_bmi).performClick()
        // 70 kg over 1.75 m squared is 70 / 3.0625 = 22.857…, shown rounded to two decimals.
        assertEquals("Your BMI is: 22.86", result.text)
        assertEquals(View.VISIBLE, result.visibility)

        // Any edit to height or weight hides the old result, so a stale BMI is never shown beside
        // new numbers.
        screen.findViewById<EditText>(R.id.height_bmi).setText("180")
        assertEquals(View.GONE, result.visibility)
    }

    /**
     * The weight must be a whole number, so both an empty weight and 70.5 are refused. A lone dot
     * is refused as a height, and after these refusals no result is shown.
     */
    @Test
    fun anEmptyOrDecimalWeightAndAHeightThatIsNoNumberAreRefused() {
        freshApp()
        val screen = openTile<BmiActivity>(R.string.bmi)
        screen.findViewById<EditText>(R.id.height_bmi).setText("175")
        screen.findViewById<Button>(R.id.btn_submit_bmi).performClick()
        assertEquals("Invalid weight", dialogMessage())
        screen.findViewById<EditText>(R.id.weight_bmi).setText("70.5")
        screen.findViewById<Button>(R.id.btn_submit_bmi).performClick()
        assertEquals("Invalid weight", dialogMessage())
        screen.findViewById<EditText>(R.id.weight_bmi).setText("70")
        screen.findViewById<EditText>(R.id.height_bmi).setText(".")
        screen.findViewById<Button>(R.id.btn_submit_bmi).performClick()
        assertEquals("Invalid height", dialogMessage())
        assertEquals(View.GONE, screen.findViewById<TextView>(R.id.bmi_value).visibility)
    }
}
