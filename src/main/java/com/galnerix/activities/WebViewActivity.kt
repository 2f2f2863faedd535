/*
 * Shows either a web page or a document in a WebView, with toolbar labels chosen by the "pageName"
 * extra. A "SAFE HAVEN" page with a URL loads the "URL" extra directly, and anything else is
 * URL-encoded and opened through the Google Docs viewer. A progress callback keeps a loader
 * showing while loading is below 100 and dismisses it at 100.
 */
package com.galnerix.activities

import android.app.Activity
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.galnerix.AppExtension
import com.galnerix.R

import java.net.URLEncoder

class WebViewActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val pageName = intent.getStringExtra("pageName")
        toolbar = findViewById(R.id.include_toolbar)
        setSupportActionBar(toolbar)

        // The comparison ignores case, so "downloads" also matches; a null pageName matches
        // neither name and falls through to the member-details and eCard labels.
        if (pageName.equals("Downloads", true)) {
            findViewById<Button>(R.id.toolbar_button).text = getString(R.string.downloads)
            findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.document)
        } else if (pageName.equals("SAFE HAVEN", true)) {
            findViewById<Button>(R.id.toolbar_button).text = getString(R.string.home)
            findViewById<TextView>(R.id.txt_toolbar_title).text =
                getString(R.string.safe_haven_title)
        } else {
            findViewById<Button>(R.id.toolbar_button).text =
                getString(R.string.member_details_activity)
            findViewById<TextView>(R.id.txt_toolbar_title).text =
                getString(R.string.eCard_activity)
        }
        // The toolbar button always acts as back navigation, whatever label it shows.
        findViewById<Button>(R.id.toolbar_button).setOnClickListener {
            onBackPressed()
        }
        val url = intent.getStringExtra("URL")
        println("&&&&&& URL: $url")

        val webView: WebView = findViewById(R.id.webView)
        webView.requestFocus()
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.allowFileAccessFromFileURLs = false
        // No-cache mode, together with clearing the cache and history, makes each opening fetch
        // the page fresh with an empty back history.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.domStorageEnabled = true
        webView.clearCache(true);
        webView.clearHistory()

        // Both conditions are needed; for example, "Downloads" with a PDF link goes through the
        // viewer instead.
        if (url != null && pageName.equals("SAFE HAVEN", true)) {
            webView.loadUrl(url)
        } else {
            // Documents are shown through the Google Docs viewer
            val finalURL = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(
                url, "UTF-8"
            )

            println("FINAL URL: $finalURL")
            webView.loadUrl(finalURL)
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // The loader call runs on every progress update below 100, not only the first.
                if (progress < 100) {
                    AppExtension.showLoader(
                        this@WebViewActivity,
                        "Loading",
                        "Please Wait...",
                        false
                    )
                }
                if (progress == 100) {
                    AppExtension.dismissLoader()
                }
            }
        }
    }
}
