/*
 * Checks single UI parts outside a full flow: the achievement adapter, the colour menu adapter and
 * MediaPlayerManager. Each uses an InApp activity built for each test instance as its context.
 */
package com.alvilix.enaps

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.alvilix.adapters.AcheivementAdapter
import com.alvilix.adapters.ColorMenuAdapter
import com.alvilix.models.ColorMenuItem
import com.alvilix.utils.MediaPlayerManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    private val activity = Robolectric.buildActivity(InApp::class.java).setup().get()

    @Test
    fun achievementsShow27SlotsWithEarnedAwardsFirstAndGreyPlaceholdersAfter() {
        // Two earned awards out of 27 slots: positions 0 and 1 should show the images, and
        // positions 2 and 26 grey placeholders.
        val adapter = AcheivementAdapter(listOf("award_gold.png", "award_silver.png"), activity)
        assertEquals(27, adapter.itemCount)
        val parent = FrameLayout(activity)
        val holders = listOf(0, 1, 2, 26).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        // Images may load after binding, so the looper runs until every holder has a drawable.
        assertTrue(idleUntil { holders.all { it.image.drawable != null } })
        assertTrue(holders.take(2).all { it.image.drawable is BitmapDrawable })
        val grey = ContextCompat.getColor(activity, R.color.theme_light_grey_scale)
        // Placeholders are ColorDrawables in the theme's light grey.
        assertTrue(holders.drop(2).all { (it.image.drawable as ColorDrawable).color == grey })
    }

    @Test
    fun colourRowsShowTheirColours() {
        val adapter = ColorMenuAdapter()
        val colours = listOf(R.color.action_bar_color, R.color.button_default_color)
        colours.forEach { adapter.addItem(ColorMenuItem(it)) }
        colours.forEachIndexed { index, colour ->
            val row = adapter.getView(index, null, FrameLayout(activity))
            // Each row's color_item background must carry the colour resource of its item.
            val shown = row.findViewById<android.view.View>(R.id.color_item).background as ColorDrawable
            assertEquals(ContextCompat.getColor(activity, colour), shown.color)
        }
    }

    @Test
    fun aSoundThePlayerCannotOpenIsSkipped() {
        // There is no assertion: the test passes as long as play returns without throwing for
        // index 0.
        MediaPlayerManager.instance.play(activity, 0)
    }
}
