package com.alvilix.enaps

import android.os.Looper.getMainLooper
import android.widget.EditText

import java.time.Duration
import java.util.Calendar

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper, with its clock, until the condition holds or the time (ms) has passed. */
fun idleUntil(ms: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return condition()
}

/** Types the birth year that gives this age into the age check that shows. */
fun enterAge(age: Int) {
    ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.pinGroup)
        .setText((Calendar.getInstance().get(Calendar.YEAR) - age).toString())
    shadowOf(getMainLooper()).idle()
}
