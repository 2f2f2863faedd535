package com.galnerix.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galnerix.R

/**
 * Intro slides shown after the splash screen; Next pages through them and, past the last one, Skip
 * or Next opens the Dashboard.
 */
class IntroSliderFragment : AppCompatActivity() {

    private var slide = 0
    private lateinit var titles: Array<String>
    private lateinit var texts: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_slider)
        titles = resources.getStringArray(R.array.intro_titles)
        // texts is read at the same index as titles, so it needs at least as many entries.
        texts = resources.getStringArray(R.array.intro_texts)
        showSlide()

        findViewById<Button>(R.id.btn_intro_skip).setOnClickListener {
            openDashboard()
        }
        findViewById<Button>(R.id.btn_intro_next).setOnClickListener {
            // Next moves forward until the last slide, where the same button opens the Dashboard.
            if (slide < titles.size - 1) {
                slide++
                showSlide()
            } else {
                openDashboard()
            }
        }
    }

    private fun showSlide() {
        findViewById<TextView>(R.id.intro_title).text = titles[slide]
        findViewById<TextView>(R.id.intro_text).text = texts[slide]
        // Gets the 1-based page and the total, so the first of three slides passes 1 and 3.
        findViewById<TextView>(R.id.intro_page).text =
            getString(R.string.intro_page, slide + 1, titles.size)
        // On the last slide the button shows intro_start in place of intro_next.
        findViewById<Button>(R.id.btn_intro_next).text =
            getString(if (slide < titles.size - 1) R.string.intro_next else R.string.intro_start)
    }

    /**
     * The intro is finished, so Back from the Dashboard does not return to it.
     */
    private fun openDashboard() {
        startActivity(Intent(this, Dashboard::class.java))
        finish()
    }
}
