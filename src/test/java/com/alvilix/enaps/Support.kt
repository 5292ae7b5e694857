package com.alvilix.enaps

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView

import java.time.Duration
import java.util.Calendar

import org.robolectric.RuntimeEnvironment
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

/** The list of the popup menu that showed last. */
fun latestMenuList(): ListView {
    fun list(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
    return list(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
}
