package com.galnerix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.galnerix.common.PrefManager
import com.galnerix.network.User
import com.galnerix.stubs.Backend

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.BaseCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.ByteArrayInputStream

/** A logged-in user, stored as the login callbacks and the role choice store one. */
fun loggedIn(emp: String = "E1001", policy: String = "GRP2001", type: String = "Group", role: String = "Employee") {
    val app = RuntimeEnvironment.getApplication()
    PrefManager(app).setUserRole(role)
    // Role and user are both stored, since screens read either. Backend.png gives hex digits, two
    // per byte.
    PrefManager(app).saveUserData(app, User(policy, type, emp, complogo = Backend.png("#1565C0")))
}

/** The activity started, shown and laid out, its posted work run. */
fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).setup().visible().get().also { waitFor(1) { false } }

/** Taps the button that offers "Add Image", picks Gallery, and returns a photo of [size] bytes (its own by default) as a gallery app does. */
fun attachFromGallery(activity: Activity, button: View, size: Long? = null) {
    button.performClick()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The chooser's handler starts the pick, possibly through posted work, so wait until a start
    // is queued.
    waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val pick = shadowOf(activity).nextStartedActivityForResult
    // The shadow resolver answers this content URI from the stream and cursor registered below; no
    // provider is involved.
    val photo = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/7")
    // Hex to bytes, two digits each: "FF8A" gives 0xFF, 0x8A.
    val png = Backend.png("#FF8A65").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(png))
    // Every column name maps to index 0 and getFloat returns the size, so whichever column the app
    // reads as a float gets the size. Passing a size larger than the data makes the app see a
    // bigger file than it reads.
    shadowOf(activity.contentResolver).setCursor(photo, object : BaseCursor() {  // the media row's SIZE
        override fun getColumnIndex(columnName: String) = 0
        override fun moveToFirst() = true
        override fun getFloat(columnIndex: Int) = (size ?: png.size.toLong()).toFloat()
        override fun close() {}
    })
    // Delivered to onActivityResult under the request of the matching started intent.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
}
