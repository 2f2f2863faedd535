package com.galnerix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView

import com.galnerix.activities.Dashboard
import com.galnerix.activities.IntroSliderFragment
import com.galnerix.activities.SplashScreenActivity
import com.galnerix.common.DataHolder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The texts of view [id] (View.NO_ID: the row itself) in the rows of [list], laid out to show every row. */
fun rowTexts(list: ViewGroup, id: Int): List<String> {
    // 9000 pixels tall so every row is laid out as a child; rows beyond it would be missing.
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 9000)
    // Rows without view id are skipped, so headers and entries can be read apart. With View.NO_ID
    // each row must be a TextView, or the cast throws.
    return (0 until list.childCount).map { list.getChildAt(it) }
        .mapNotNull { (if (id == View.NO_ID) it else it.findViewById<TextView>(id)) as TextView? }.map { it.text.toString() }
}

/** The splash screen's start: companies and states fetched into DataHolder; its start of the intro taken. */
fun startApp() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Not made visible; only the fetch and the start of the next screen matter.
    Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
    // waitFor returns false on timeout, so the assert fails the start instead of letting it go on
    // with an empty cache.
    assertTrue(waitFor { !DataHolder.companyDataList.isNullOrEmpty() && !DataHolder.statesList.isNullOrEmpty() })
    assertTrue(waitFor { app.peekNextStartedActivity() != null })
    assertEquals(IntroSliderFragment::class.java.name, app.nextStartedActivity.component!!.className)
}

/** Opens the Dashboard, taps the tile titled [title] and opens the screen that it starts. */
inline fun <reified T : Activity> openTile(title: Int): T {
    val dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().get()
    // Matched by the resolved string, so the tile text follows the app's resources.
    val name = dashboard.getString(title)
    val grid = dashboard.findViewById<ViewGroup>(R.id.recycler_view_id)
    // Called for its layout: without it the grid has no child views to tap.
    rowTexts(grid, R.id.image_text)
    (0 until grid.childCount).map { grid.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.image_text).text == name }.performClick()
    // The tap starts the screen at once, so no wait is needed.
    val intent = shadowOf(dashboard).nextStartedActivity
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
}
