/*
 * Native graphics mode makes the screenshot hold real drawn pixels. The lifecycle is stepped by
 * hand so that a layout listener can be added before the window becomes visible. The looper then
 * idles 3 s for the entry animations, and the test checks that they end at rest. The printed texts
 * come from a depth-first walk of the visible views.
 */
package com.alvilix.enaps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File
import java.io.FileOutputStream
import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import standin.StandInServer

/**
 * The start command (README): runs the launcher, TitleActivity, with the stand-in server up,
 * saves target/title_screen.png and prints the texts on screen; then Start opens the practice
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun titleScreenAnimatesItsDeskAndStartOpensPractice() {
        StandInServer.start()
        // visible() is held back, so the listener below is registered before the first layout.
        val controller = Robolectric.buildActivity(TitleActivity::class.java).create().start().postCreate(null).resume()
        val title = controller.get()
        val table = title.findViewById<View>(R.id.title_table)
        var shiftedAtLayout = 0f
        // Records translationX at the first layout where it is nonzero; later layouts leave it
        // unchanged.
        table.viewTreeObserver.addOnGlobalLayoutListener { if (shiftedAtLayout == 0f) shiftedAtLayout = table.translationX }
        controller.visible()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The desk started shifted to the right and is back at 0 after 3 s, as is the apple's
        // vertical offset.
        assertTrue(shiftedAtLayout > 0f)
        assertEquals(0f, table.translationX)
        assertEquals(0f, title.findViewById<View>(R.id.title_apple).translationY)

        val screen = title.window.decorView
        // The bitmap takes the decor view's laid-out size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target").mkdirs()
        // The quality of 100 has no effect for PNG, which is lossless.
        FileOutputStream("target/title_screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/title_screen.png")
        println("Texts on screen: " + texts(screen).joinToString(" | "))

        title.findViewById<View>(R.id.start).performClick()
        assertEquals(PracticeActivity::class.java.name, shadowOf(title).nextStartedActivity.component!!.className)
    }

    /**
     * A hidden view hides its whole subtree, groups add only their children's texts, and a
     * non-text leaf adds its content description if it has one.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v.contentDescription != null -> listOf(v.contentDescription.toString())
        else -> emptyList()
    }
}
