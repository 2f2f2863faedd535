/*
 * Tests the Safe Haven drawer item on the employee home. It starts WebViewActivity with a page
 * name, and that activity shows its own heading and loads the page's address into its WebView.
 */
package com.galnerix.activities

import android.webkit.WebView
import android.widget.TextView

import com.galnerix.R
import com.galnerix.employeeHome
import com.galnerix.freshApp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun safeHavenDrawerItemOpensItsPage() {
        freshApp()
        val home = employeeHome(R.id.nav_safe_haven)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("SAFE HAVEN", intent.getStringExtra("pageName"))

        // Built from the exact intent the drawer started, so the page name extra selects the title
        // and the address.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("Safe Haven", page.findViewById<TextView>(R.id.txt_toolbar_title).text)
        assertEquals("https://tpa-portal.example/haven/haven.html", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
