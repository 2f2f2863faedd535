/*
 * Drives the BMI calculator, opened from the employee drawer, under Robolectric. One test types a
 * weight and a height and reads the result line. The other checks that bad input is answered with
 * a dialog. Each test starts from freshApp() before opening the screen with employeeHome.
 */
package com.galnerix.activities.fragments

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.galnerix.R
import com.galnerix.dialogMessage
import com.galnerix.freshApp
import com.galnerix.employeeHome

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmiFragmentTest {

    @Test
    fun drawerCalculatorShowsTheBmiOfTheWeightAndHeight() {
        freshApp()
        val home = employeeHome(R.id.nav_bmi_calculator)
        assertEquals("BMI Calculator", home.findViewById<TextView>(R.id.txt_toolbar_title_home).text)
        home.findViewById<EditText>(R.id.weight_bmi).setText("70")
        home.findViewById<EditText>(R.id.height_bmi).setText("170")
        // The result text is compared as a whole string, so its prefix and both decimals must
        // match exactly.
        home.findViewById<Button>(R.id.btn_submit_bmi_fragment).performClick()
        assertEquals("Your BMI is: 24.23", home.findViewById<TextView>(R.id.bmi_value_fragment).text)
    }

    @Test
    fun aDecimalWeightOrAHeightThatIsNoNumberIsRefused() {
        freshApp()
        val home = employeeHome(R.id.nav_bmi_calculator)
        home.findViewById<EditText>(R.id.weight_bmi).setText("70.5")
        home.findViewById<EditText>(R.id.height_bmi).setText("170")
        home.findViewById<Button>(R.id.btn_submit_bmi_fragment).performClick()
        // This is read straight after the click with no waitFor, so the refusal is expected to be
        // shown during the click itself.
        assertEquals("Invalid weight", dialogMessage())
        // The weight is put back to a valid whole number, so the next refusal can only come from
        // the height.
        home.findViewById<EditText>(R.id.weight_bmi).setText("70")
        home.findViewById<EditText>(R.id.height_bmi).setText(".")
        home.findViewById<Button>(R.id.btn_submit_bmi_fragment).performClick()
        assertEquals("Invalid height", dialogMessage())
    }
}
