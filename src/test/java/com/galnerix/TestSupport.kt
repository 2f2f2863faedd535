package com.galnerix

import android.os.Looper

import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Runs the main looper, letting its clock pass, until the condition holds or the real-time limit
 * ends: the backend's replies arrive on OkHttp's threads and are posted back to the main looper.
 */
fun waitFor(seconds: Long = 10, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}
