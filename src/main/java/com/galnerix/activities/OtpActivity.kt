/*
 * Runs the OTP verification step for either the login flow or the registration flow, chosen by the
 * "pageName" extra. onCreate fills in the views, starts a one-minute countdown that keeps the
 * resend link disabled, asks for SMS permission and hands the OTP field to OTPReceiver. It then
 * sets the resend and verify handlers, which pass requests stored in DataHolder to ApiHelper along
 * with the endpoint picked for the flow. Countdown state lives in timerLeftInMillisecond and
 * timer, which each startTimer call reuses and onDestroy cancels. openHome clears the task and
 * opens HomeActivity.
 */
package com.galnerix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galnerix.AppExtension
import com.galnerix.R
import com.galnerix.common.ApiHelper
import com.galnerix.common.DataHolder
import com.galnerix.common.Endpoint
import com.galnerix.common.PrefManager
import java.util.Locale

class OtpActivity : AppCompatActivity() {

    private var prefManager: PrefManager? = null
    /**
     * 1 * 60 * 1000 = 60,000 ms, so every countdown lasts one minute.
     */
    private val startTimeInMillis: Long = 1 * 60 * 1000
    /**
     * Remaining countdown time, updated on each tick and reset to the full minute in onFinish, so
     * each new countdown starts from 60,000 ms.
     */
    private var timerLeftInMillisecond = startTimeInMillis
    /**
     * Holds only the latest countdown, which onDestroy cancels.
     */
    private var timer: CountDownTimer? = null


    // called when activity is opened
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        prefManager = PrefManager(this@OtpActivity)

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
            onBackPressed()
        }
        textHeading.text = getString(R.string.otp_verification)
        itemCount.text = getString(R.string.otp_message)
        // The toast at the end of onCreate reports that an OTP was already sent, so resend stays
        // disabled for the first minute.
        startTimer()

        requestSMSPermission()

        // Hands the OTP field to OTPReceiver through a shared static field, so an incoming SMS can
        // fill it in; it points at this activity's view until another screen replaces it or this
        // one is destroyed.
        OTPReceiver.editText  = findViewById(R.id.otp)

        // The check is case-insensitive and only "Login" selects the login branch; any other
        // value, including a missing extra, takes the registration branch.
        val pageName = intent.getStringExtra("pageName")
        // Set to the flow's endpoint below and read later by the verify handler.
        var url = ""

        if (pageName.equals("Login", true)) {
            findViewById<TextView>(R.id.change_details).visibility = android.view.View.GONE
            findViewById<TextView>(R.id.textView_number).text = DataHolder.loginResponse?.regMobileno
            url = Endpoint.VERIFYOTP.value

            findViewById<TextView>(R.id.resend).setOnClickListener {
                // resend the otp through the api matching the user role
                if(intent.getStringExtra("userRole") == "Employee") {
                    // Only an exact "Employee" role extra uses otpResend; every other role
                    // re-sends through loginUser with the stored login request.
                    ApiHelper.otpResend(this@OtpActivity, this@OtpActivity, DataHolder.otpRequest!!)
                }
                else{
                    ApiHelper.loginUser(this@OtpActivity, this@OtpActivity, DataHolder.loginOtpRequest!!)
                }
                // Resend restarts the countdown, which disables the link again for another minute.
                startTimer()
            }
        }
        else {
            findViewById<TextView>(R.id.change_details).visibility = android.view.View.VISIBLE
            findViewById<TextView>(R.id.textView_number).text = DataHolder.registrationRequest?.mobileNo
            url = Endpoint.VERIFYOTP_REG.value

            findViewById<TextView>(R.id.change_details).setOnClickListener {
                // RegistrationActivity refills its fields from DataHolder.registrationRequest, so
                // the user edits the details they entered before. This screen is not finished.
                val registrationIntent = Intent(this@OtpActivity, RegistrationActivity::class.java)
                startActivity(registrationIntent)
            }

            findViewById<TextView>(R.id.resend).setOnClickListener {
                // call send otp api

                ApiHelper.updateSettings(this@OtpActivity, this@OtpActivity, DataHolder.registrationRequest!!)
                startTimer()
            }
        }

        // button verify otp
        findViewById<Button>(R.id.btn_otp_page).setOnClickListener {

            // check if otp is empty
            if(findViewById<EditText>(R.id.otp).text.toString() == ""){
                AppExtension.showDialog(this@OtpActivity, "Error!", "OTP cannot be blank")
            }
            else {

                // Both flows verify with this LoginBody. Kotlin assignment does not copy the
                // object, so setting otp changes the object held in DataHolder.
                var otpRequest = DataHolder.loginOtpRequest!!
                otpRequest.otp = findViewById<EditText>(R.id.otp).text.toString().toInt()

                // url and pageName come from the branch above, so one verify call serves both
                // flows.
                ApiHelper.verifyOTP(this@OtpActivity, this@OtpActivity, prefManager!!, otpRequest, url, pageName)
            }
        }

        Toast.makeText(this, "An OTP has been sent to your mobile number",Toast.LENGTH_SHORT).show()
    }

    /**
     * Requests RECEIVE_SMS with request code 1 only when it has not been granted.
     */
    private fun requestSMSPermission() {
        val permission: String = Manifest.permission.RECEIVE_SMS
        val grant = ContextCompat.checkSelfPermission(this, permission)
        if (grant != PackageManager.PERMISSION_GRANTED) {
            val permissionList = arrayOfNulls<String>(1)
            permissionList[0] = permission
            ActivityCompat.requestPermissions(this, permissionList, 1)
        }
    }

    fun openHome() {
        val homeIntent = Intent(this@OtpActivity, HomeActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from home cannot return to this
        // screen. This method is not called within this file.
        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(homeIntent)
        finish()
    }

    /** The countdown and OTPReceiver's hold on the OTP field end with this screen. */
    override fun onDestroy() {
        timer?.cancel()
        // Clears the shared field only if it still points at this screen's view, so a newer OTP
        // screen that has taken it over keeps it.
        if (OTPReceiver.editText === findViewById<EditText>(R.id.otp)) OTPReceiver.editText = null
        super.onDestroy()
    }

    /**
     * Counts down from timerLeftInMillisecond in one-second ticks. Each tick disables the resend
     * link and shows the time left; onFinish enables the link again.
     */
    private fun startTimer(){
        timer = object: CountDownTimer(timerLeftInMillisecond, 1000){
            override fun onTick(millisUntilFinished: Long) {

                findViewById<TextView>(R.id.resend).isEnabled = false
                findViewById<TextView>(R.id.resend).setTextColor(resources.getColor(R.color.colorGrey))
                findViewById<TextView>(R.id.timer).visibility = android.view.View.VISIBLE

                timerLeftInMillisecond = millisUntilFinished

                // Example: 45,300 ms gives 45 whole seconds, which is 0 minutes and 45 seconds,
                // shown as " in 00:45".
                val minutes = (timerLeftInMillisecond / 1000 / 60).toInt()
                val seconds = (timerLeftInMillisecond / 1000 % 60).toInt()
                var timeLeftText = String.format(Locale.getDefault(), " in %02d:%02d", minutes, seconds)

                findViewById<TextView>(R.id.timer).text = timeLeftText
            }

            override fun onFinish() {
                // Resetting here means the next resend starts a full minute.
                timerLeftInMillisecond =startTimeInMillis
                findViewById<TextView>(R.id.timer).visibility = android.view.View.GONE
                findViewById<TextView>(R.id.resend).isEnabled = true
                findViewById<TextView>(R.id.resend).setTextColor(resources.getColor(R.color.linkColor))
            }
        }.start()
    }
}
