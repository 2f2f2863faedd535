/*
 * Collects company, policy number, email, mobile and, for employees, an employee code, then starts
 * registration. The company spinner shows a placeholder followed by the companies held in
 * DataHolder. The user's pick is kept in companyCode and in DataHolder.companyCodePosition, which
 * lasts across screens until RolesActivity resets it. On submit, updateSettings runs the checks in
 * order and stops at the first failure. When all checks pass, it stores a Setting and a LoginBody
 * in DataHolder, where OtpActivity reads them, and calls ApiHelper.updateSettings. openOtpScreen
 * moves on to OtpActivity in its registration mode.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.textfield.TextInputLayout
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.adapter.SpinnerAdapter
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.CompanyList
import com.galnerix.network.LoginBody
import com.galnerix.network.Setting

class RegistrationActivity : AppCompatActivity() {

    private var prefManager: PrefManager? = null
    /**
     * Stays empty until a company at position 1 or later is picked; updateSettings rejects an
     * empty value.
     */
    private var companyCode = ""
    /**
     * Sent in both requests; set to "Individual" in onCreate when the stored role matches the
     * individual string, and "Group" otherwise.
     */
    var policyType = "Group"
    /**
     * Assigned in onCreate before the register button gets its listener, so updateSettings always
     * has a value to read.
     */
    lateinit var userRole: String

    // add initial list for dropdown
    private val companyList = arrayListOf(CompanyList("0", "Select company"))

    // called when activity is opened
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)

        // get roles from preferences
        prefManager = PrefManager(this@RegistrationActivity)

        // set title and back button in top bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarButton = findViewById<Button>(R.id.toolbar_button)
        val txtTitle = findViewById<TextView>(R.id.txt_toolbar_title)
        val textHeading = findViewById<TextView>(R.id.textDashboard)
        val itemCount = findViewById<TextView>(R.id.item_count)
        setSupportActionBar(toolbar)
        toolbarButton.text = getString(R.string.login)
        txtTitle.text = getString(R.string.app_name)
        toolbarButton.setOnClickListener {
            NavUtils.navigateUpFromSameTask(this)
        }
        textHeading.text = getString(R.string.register)
        itemCount.text = getString(R.string.register_msg)

        //fill input box fields if registration request is already created
        findViewById<EditText>(R.id.reg_policy_id).setText(DataHolder.registrationRequest?.policyID)
        findViewById<EditText>(R.id.reg_emp_code).setText(DataHolder.registrationRequest?.empCode)
        findViewById<EditText>(R.id.emailId).setText(DataHolder.registrationRequest?.emailID)
        findViewById<EditText>(R.id.mobile).setText(DataHolder.registrationRequest?.mobileNo)

        // Fetches companies only when none are held; the spinner below is built from whatever
        // DataHolder holds at this point.
        if (CollectionUtils.isEmpty(DataHolder.companyDataList)) {
            ApiHelper.getCompanyList(this, this@RegistrationActivity)
        }

        // A count of 1 means only the placeholder is present, so the held companies are added
        // once.
        if (companyList.count() == 1 ){
            // add companyList if not available
            if(DataHolder.companyDataList != null){
                companyList.addAll(DataHolder.companyDataList!!)
            }
        }

        //create spinner for companies
        createSpinner(companyList)

        // Compared here with the individual string resource, while updateSettings checks for the
        // literal "Employee".
        userRole = prefManager!!.getUserRole()
        // put employee code layout gone if role is individual
        if( userRole == getString(R.string.individual)){

            findViewById<TextInputLayout>(R.id.reg_emp_code_layout).visibility = android.view.View.GONE

            policyType = "Individual"
        }

        // button register
        findViewById<Button>(R.id.btn_reg_page).setOnClickListener {
            updateSettings()
        }
    }

    // create spinner with given list
    private fun createSpinner(companyList: ArrayList<CompanyList>) {

        val adapter =
            SpinnerAdapter(this@RegistrationActivity, companyList)
        findViewById<Spinner>(R.id.spinner).adapter = adapter
        // Restores the earlier pick; RolesActivity resets the position to 0, which is the
        // placeholder.
        findViewById<Spinner>(R.id.spinner).setSelection(DataHolder.companyCodePosition)
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    //check if not selected select company
                    if (position >= 1) {
                        val item =
                            parent?.getItemAtPosition(position) as com.galnerix.network.CompanyList

                        // The selected key becomes the company code in both the Setting and the
                        // LoginBody.
                        companyCode = item.key
                        DataHolder.companyCodePosition = position
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                    // no need to implement here for now
                    TODO("Not yet implemented")
                }

            }
    }

    /**
     * Checks run in order and the first failure shows a dialog without sending anything. The
     * mobile number must be exactly 10 characters and must not start with "0" or "+". For example,
     * "98765432" fails the length check, and "0987654321" passes the length check but fails the
     * prefix check. The employee code is required only when userRole is "Employee".
     */
    private fun updateSettings(){

        if (companyCode == "") {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid company")
        }
        else if (findViewById<EditText>(R.id.reg_policy_id).text.toString() == "") {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid policy number")
        }
        else if (findViewById<EditText>(R.id.emailId).text.toString() == "" || !Patterns.EMAIL_ADDRESS.matcher(
                findViewById<EditText>(R.id.emailId).text.toString()).matches()
        ) {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid email id")

        } else if (findViewById<EditText>(R.id.mobile).text.toString() == "" || findViewById<EditText>(
                R.id.mobile).text.length < 10 || findViewById<EditText>(
                R.id.mobile).text.length >= 11
        ) {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid mobile number")

        } else if (findViewById<EditText>(R.id.mobile).text.toString().startsWith("0") || findViewById<EditText>(
                R.id.mobile).text.toString().startsWith("+")
        ) {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid mobile number")

        } else if (userRole == "Employee" && findViewById<EditText>(R.id.reg_emp_code).text.toString() == "") {
            AppExtension.showDialog(this@RegistrationActivity, "Error!", "Invalid employee code")

        } else {

            // Built only after every check passes, using the values entered in the form.
            val registrationRequest = Setting(
                findViewById<EditText>(R.id.reg_policy_id).text.toString(),
                findViewById<EditText>(R.id.mobile).text.toString(),
                findViewById<EditText>(R.id.emailId).text.toString(),
                1,
                0,
                policyType,
                findViewById<EditText>(R.id.reg_emp_code).text.toString(),
                companyCode,
                "",
                "22"
            )

            // fill login otp request, so that same can be used while login
            val otpRequest = LoginBody(
                findViewById<EditText>(R.id.reg_policy_id).text.toString(),
                policyType,
                findViewById<EditText>(R.id.reg_emp_code).text.toString(),
                companyCode,
                0

            )
            // Both requests are stored before the API call. OtpActivity later reads them to show
            // the mobile number, re-send the code and verify.
            DataHolder.loginOtpRequest = otpRequest
            DataHolder.registrationRequest = registrationRequest

            // call updatesettings api
            ApiHelper.updateSettings(this@RegistrationActivity, this@RegistrationActivity, registrationRequest)
        }
    }

    /**
     * Not called within this file. The "Registration" extra is not "Login", so OtpActivity shows
     * its registration branch. finish removes this form from the back stack; OtpActivity's
     * change-details link opens a new one, filled from DataHolder.
     */
    fun openOtpScreen() {
        val otpIntent = Intent(this@RegistrationActivity, OtpActivity::class.java)
        otpIntent.putExtra("pageName", "Registration")
        startActivity(otpIntent)
        finish()
    }
}
