package com.galnerix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec

import com.galnerix.stubs.Backend

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The start command (mvn -B test -Dtest=Launcher): the host's part only. Starts the backend
 * replacement, launches the manifest's launcher activity, follows each activity that the app
 * starts until it waits for the user, and writes each screen to target/screens as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        // Started before any activity, so the first requests find it listening.
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Null when the manifest has no launcher activity; then nothing is drawn.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // Not made visible; save measures, lays out and draws the window itself.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            var next = intent
            // Each check overwrites next, so if nothing starts within 4 seconds it ends null and
            // the loop stops after this screen.
            waitFor(4) { next = shadowOf(app).nextStartedActivity; next != null }
            // Saved after the wait so replies received meanwhile are on screen. Numbers start at
            // 1.
            save(activity, ++screen)
            intent = next
        }
    }

    private fun save(activity: Activity, screen: Int) {
        val view = activity.window.decorView
        // A fixed 1080 by 1920 portrait frame, measured exactly, since the window is never shown
        // on a real display.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // For example "3-OtpActivity.png"; the path is relative to the working directory.
        val file = File("target/screens/$screen-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen $screen: $file")
    }
}
