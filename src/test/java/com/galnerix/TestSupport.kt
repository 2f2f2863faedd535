package com.galnerix

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Looper
import android.widget.Spinner

import com.galnerix.common.DataHolder
import com.galnerix.network.CompanyList
import com.galnerix.stubs.Backend

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.time.Duration

/**
 * The backend replacement with its seed as shipped, and the app's process-wide state (the
 * DataHolder cache and the loader) as at a fresh start; Robolectric renews the rest per test.
 */
fun freshApp(): Backend {
    val backend = Backend.start()
    // Restores the seed, so data changed by an earlier test in this process doesn't carry over.
    backend.reset()
    // The loader outlives a test; one left showing would hide the next test's dialogs.
    AppExtension.dismissLoader()
    // INSTANCE is the object itself and must stay. Other fields are reset: Int to 0, any other
    // type to null, so a Boolean or Long field here would make set throw.
    for (field in DataHolder::class.java.declaredFields) {
        if (field.name == "INSTANCE") continue
        field.isAccessible = true
        field.set(DataHolder, if (field.type == Int::class.javaPrimitiveType) 0 else null)
    }
    return backend
}

/**
 * Runs the main looper, letting its clock pass, until the condition holds or the real-time limit
 * ends: the backend's replies arrive on OkHttp's threads and are posted back to the main looper.
 */
fun waitFor(seconds: Long = 10, condition: () -> Boolean): Boolean {
    // Real time, not looper time, since the replies come from other threads.
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < deadline) {
        // Each round moves the looper clock 10 ms and then sleeps 10 ms, so background threads get
        // time to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return true
        Thread.sleep(10)
    }
    // A last check after the deadline, so a condition that became true during the final sleep
    // still counts.
    return condition()
}

/** The message of the alert that AppExtension.showDialog showed last, once one shows past the loader. */
fun dialogMessage(): String? {
    // The loader is a ProgressDialog and is skipped, as are dismissed alerts. On timeout the
    // latest alert's message, or null, is returned.
    waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }
    val dialog: AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
    return dialog?.let { shadowOf(it).message?.toString() }
}

/**
 * Picks the entry shown as [text] (a CompanyList by its value) in [spinner], as a user does; the
 * two-argument setSelection, since Robolectric's one-argument form also calls the listener itself.
 */
fun pick(spinner: Spinner, text: String) {
    val adapter = spinner.adapter
    // first throws when no entry matches. false turns off the animation.
    spinner.setSelection((0 until adapter.count).first {
        adapter.getItem(it).let { item -> (item as? CompanyList)?.value ?: item.toString() } == text
    }, false)
    // The selection listener runs through posted work; 100 ms of looper time lets it run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}
