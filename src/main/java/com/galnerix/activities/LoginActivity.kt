/*
 * Signs a policy holder in by policy number, asking for an employee code only when the stored role
 * is not the individual one. The role read from PrefManager decides which inputs show, the policy
 * type that is sent and whether an employee code is required. When input passes the checks, a
 * LoginBody is built, kept in DataHolder.loginOtpRequest and passed to ApiHelper.loginUser
 * together with this activity. The public openOtpScreen then opens OtpActivity marked as coming
 * from Login.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import com.google.android.material.textfield.TextInputLayout
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.PrefManager
import com.galnerix.network.LoginBody

class LoginActivity : AppCompatActivity() {
    private lateinit var prefManager: PrefManager
    /**
     * Sent as the policy type in the login body; it stays Group unless the stored role equals the
     * individual string resource, which switches it to Individual.
     */
    private var policyType = "Group"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        prefManager = PrefManager(this)
        val userRole = prefManager.getUserRole()
        val tvDashboard = findViewById<TextView>(R.id.textDashboard)

        val loginmsg = findViewById<TextView>(R.id.item_count)
        loginmsg.text = getString(R.string.login_msg)
        tvDashboard.text = getString(R.string.loginAs, userRole)
        // Individual users give no employee code, so its input is hidden; the emp_code text is
        // still read and sent further down.
        if (userRole == getString(R.string.individual)) {
            findViewById<TextInputLayout>(R.id.emp_code_layout).visibility = View.GONE
            policyType = "Individual"
        }

        findViewById<TextView>(R.id.sign_up).setOnClickListener {
            startActivity(Intent(this, RegistrationActivity::class.java))
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.roles_activity)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.login)
        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            NavUtils.navigateUpFromSameTask(this)
        }

        val btnLogin = findViewById<Button>(R.id.btn_login_page)
        btnLogin.setOnClickListener {
            // Checks run in order and show a dialog only for the first failure; only an exact
            // empty string is rejected, so a value of spaces passes.
            if (findViewById<EditText>(R.id.policy_id).text.toString() == "") {
                AppExtension.showDialog(this,
                    "Error!",
                    "Invalid policy number")
            }
            else if (userRole == "Employee" && findViewById<EditText>(R.id.emp_code).text.toString() == "") {
                AppExtension.showDialog(this,
                    "Error!",
                    "Invalid employee code")
            }
            else{
                // Arguments are policy number, policy type and employee code, followed by the
                // fixed literals UN and 0.
                val login = LoginBody(findViewById<EditText>(R.id.policy_id).text.toString(),
                    policyType,
                    findViewById<EditText>(R.id.emp_code).text.toString(),
                    "UN",
                    0)
                // Set before the network call, so the shared holder keeps this request whatever
                // the call's outcome.
                DataHolder.loginOtpRequest = login
                ApiHelper.loginUser(this, this, login)
            }
        }
    }

    /**
     * Back goes to the declared parent activity, as the toolbar button does, instead of popping
     * the back stack.
     */
    override fun onBackPressed() {
        NavUtils.navigateUpFromSameTask(this)
    }

    fun openOtpScreen() {
        val intent = Intent(this, OtpActivity::class.java)
        intent.putExtra("pageName", "Login")
        startActivity(intent)
    }
}
