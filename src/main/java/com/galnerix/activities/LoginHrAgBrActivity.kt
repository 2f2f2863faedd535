/*
 * Signs in users who have an account name and password, with one path for employees and another
 * for every other stored role. The role read from PrefManager sets the screen text and the
 * password hint, and it selects the request type and the ApiHelper call. Employees send an
 * EmployeeLoginRequest through loginEmployee, while other roles send a LoginRequestHrAgBr that
 * carries the role through loginUserHrAgBr. Both calls receive this activity and prefManager. The
 * public open methods each start a screen in a fresh task and finish this one, so Back cannot
 * return to the login screen.
 */
package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.PrefManager
import com.galnerix.network.EmployeeLoginRequest
import com.galnerix.network.LoginRequestHrAgBr

class LoginHrAgBrActivity : AppCompatActivity() {
    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_hr_ag_br)

        prefManager = PrefManager(this)
        val userRole = prefManager.getUserRole()
        val tvDashboard = findViewById<TextView>(R.id.textDashboard)
        val loginmsg = findViewById<TextView>(R.id.item_count)
        // The stored role fills the placeholder in both the message and the dashboard title.
        loginmsg.text = getString(R.string.login_msg_hr_ag_br, userRole)
        tvDashboard.text = getString(R.string.loginAs, userRole)

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Button>(R.id.toolbar_button).text = getString(R.string.roles_activity)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.login)
        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            NavUtils.navigateUpFromSameTask(this)
        }

        // Employees get a hint that describes their password in terms of employee code and date of
        // birth, and every other role gets the plain password hint.
        if (userRole == getString(R.string.employee)) {
            findViewById<EditText>(R.id.password).hint = getString(R.string.password_employee_code_and_dob)
        }
        else {
            findViewById<EditText>(R.id.password).hint = getString(R.string.password)
        }

        val btnLogin = findViewById<Button>(R.id.btn_login_hr_ag_br)
        btnLogin.setOnClickListener {
            // Username is checked before password, and only one dialog is shown per tap. Only an
            // exact empty string fails a check.
            if (findViewById<EditText>(R.id.username).text.toString() == "") {
                AppExtension.showDialog(this,
                    "Error!",
                    "Invalid Username")
            }
            else if(findViewById<EditText>(R.id.password).text.toString() == "") {
                AppExtension.showDialog(this,
                    "Error!",
                    "Invalid Password")
            }
            else {
                // The role is compared with the employee string resource again here, so the
                // request type always matches the hint shown above.
                if (userRole == getString(R.string.employee)) {
                    val loginRequest = EmployeeLoginRequest(
                        findViewById<EditText>(R.id.username).text.toString(),
                        findViewById<EditText>(R.id.password).text.toString())
                    ApiHelper.loginEmployee(this, this, loginRequest, prefManager)
                }
                else {
                    // Other roles send their role name along with the credentials and pass it to
                    // the call separately as well.
                    val loginRequest = LoginRequestHrAgBr(
                        userRole,
                        findViewById<EditText>(R.id.username).text.toString(),
                        findViewById<EditText>(R.id.password).text.toString())
                    ApiHelper.loginUserHrAgBr(this, this, loginRequest, userRole, prefManager)
                }
            }
        }
    }

    /**
     * Back goes to the declared parent activity, like the toolbar button, rather than to the
     * previous screen.
     */
    override fun onBackPressed() {
        NavUtils.navigateUpFromSameTask(this)
    }

    fun openHrAgBrHome(userRole: String) {
        val intent = Intent(this, HomeActivityHrAgBr::class.java)
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so the home screen becomes
        // the only entry.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    fun openHome(){
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Opens OTP in a fresh task with userRole fixed to Employee and pageName Login, whatever role
     * is stored.
     */
    fun openOtpScreen() {
        val intent = Intent(this, OtpActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("pageName", "Login")
        intent.putExtra("userRole", "Employee")
        startActivity(intent)
        finish()
    }
}
