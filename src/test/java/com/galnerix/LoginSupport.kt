package com.galnerix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnerix.activities.LoginActivity
import com.galnerix.activities.LoginHrAgBrActivity
import com.galnerix.activities.OtpActivity
import com.galnerix.activities.RolesActivity

import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The intent of the activity that the app starts next, once it does. */
fun nextStarted(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitFor { app.peekNextStartedActivity() != null }
    // peek leaves the start queued; this call takes it, so the next call sees the following start.
    return app.nextStartedActivity ?: error("no activity was started")
}

/** The activity that the app starts next, which must be of this class, built from the app's intent. */
fun <T : Activity> opened(cls: Class<T>): T {
    val intent = nextStarted()
    // Fails with both class names shown when the app opened another screen.
    assertEquals(cls.name, intent.component!!.className)
    // The always-true check idles the main looper once for 10 ms, letting posted start-up work
    // run.
    return Robolectric.buildActivity(cls, intent).setup().get().also { waitFor { true } }
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Opens the role choice and taps the tile with this title. */
fun tapRole(title: String) {
    // The user has let the app read SMS (for the OTP), so the OTP screen asks no permission.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS)
    // Permission is granted first so the OTP screen later started from this flow asks for none.
    val roles = Robolectric.buildActivity(RolesActivity::class.java).setup().get()
    val grid = roles.findViewById<RecyclerView>(R.id.recycler_view_id)
    // 4000 pixels tall so every tile gets a view holder; an off-screen tile has none and the !!
    // below throws.
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    grid.layout(0, 0, 1080, 4000)
    (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        .first { it.findViewById<TextView>(R.id.image_text).text == title }.performClick()
}

/** Taps the role tile with this title and returns the login screen that it opens. */
fun <T : Activity> chooseRole(title: String, login: Class<T>): T {
    // first throws when no tile carries this exact title.
    tapRole(title)
    return opened(login)
}

/** Individual login up to the OTP screen: the role tile, then the policy number. */
fun requestOtp(policy: String = "IND1001"): OtpActivity {
    // The Individual tile opens LoginActivity; the user-name roles open LoginHrAgBrActivity.
    val login = chooseRole("Individual", LoginActivity::class.java)
    login.type(R.id.policy_id, policy)
    login.tap(R.id.btn_login_page)
    return opened(OtpActivity::class.java)
}

/** The user-name login of this role with this user and password (the request is on its way). */
fun logIn(role: String, user: String, password: String): LoginHrAgBrActivity {
    val login = chooseRole(role, LoginHrAgBrActivity::class.java)
    login.type(R.id.username, user)
    login.type(R.id.password, password)
    // No wait here; callers wait through nextStarted or dialogMessage.
    login.tap(R.id.btn_login_hr_ag_br)
    return login
}

fun OtpActivity.enter(code: String) {
    type(R.id.otp, code)
    tap(R.id.btn_otp_page)
}
