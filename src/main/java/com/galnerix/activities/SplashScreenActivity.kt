/*
 * Shows the splash layout, then starts a thread that waits two seconds and opens
 * IntroSliderFragment through startActivity. Meanwhile, on the main thread, it asks ApiHelper for
 * the company and state lists, so both requests start during the wait rather than after it.
 */
package com.galnerix.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.galnerix.R
import com.galnerix.common.ApiHelper

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)


        val background: Thread = object : Thread() {
            override fun run() {
                try {
                    // 2 * 1000 milliseconds is a two-second pause; an interruption here goes to
                    // the catch and skips the launch.
                    sleep((2 * 1000).toLong())
                    val intent = Intent(baseContext, IntroSliderFragment::class.java)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        background.start()
        ApiHelper.getCompanyList(this,this)
        ApiHelper.getStatesList(this,this)
    }
}
