/*
 * Opens SettingsDialog over a PracticeActivity. It checks that the buttons select, store and
 * restore each setting, and that the music buttons play the chosen background track. open shows
 * the dialog, idles the looper so the fragment is added, and returns the dialog of the fragment
 * found by TAG. tap clicks and idles in the same way. Each created MediaPlayer is recorded, so the
 * latest one can be inspected.
 */
package com.alvilix.enaps

import android.app.Dialog
import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.view.View

import com.alvilix.dialogs.SettingsDialog
import com.alvilix.utils.SoundTables
import com.alvilix.utils.SettingsManager
import com.rey.material.widget.Slider


import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SettingsDialogTest {
    private val players = ArrayList<MediaPlayer>()
    private lateinit var practice: PracticeActivity

    @Before
    fun setUp() {
        // Every media file reports a 60 000 ms duration and no preparation delay, so a track is
        // still playing when its state is checked.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        practice = Robolectric.buildActivity(PracticeActivity::class.java).setup().get()
    }

    private fun open(): Dialog {
        SettingsDialog.show(practice)
        shadowOf(getMainLooper()).idle()
        return (practice.supportFragmentManager.findFragmentByTag(SettingsDialog.TAG) as SettingsDialog).dialog!!
    }

    private fun tap(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun eachControlShowsSelectedIsStoredAndShowsAgainOnReopening() {
        // picks and others are paired by position: each pick is the other option of the same
        // control from its counterpart, which is selected at first.
        val picks = listOf(R.id.music_off, R.id.progress_off, R.id.matrix2_button, R.id.carry_over2_button,
            R.id.answer3_button, R.id.mistake2_button, R.id.keypad_off)
        val others = listOf(R.id.music_1, R.id.progress_on, R.id.matrix1_button, R.id.carry_over1_button,
            R.id.answer1_button, R.id.mistake1_button, R.id.keypad_on)
        val dialog = open()
        assertTrue(others.all { dialog.findViewById<View>(it).isSelected })
        picks.forEach { tap(dialog, it) }
        assertTrue(picks.all { dialog.findViewById<View>(it).isSelected })
        assertFalse(others.any { dialog.findViewById<View>(it).isSelected })

        val stored = SettingsManager(practice)
        // The stored values are, in order: music 0, autoLevel false from progress_off, matrix type
        // 2, carryOver false, answer option 3, mistakes off and keypad theme off.
        assertEquals(listOf<Any>(0, false, 2, false, 3, false, false), listOf<Any>(stored.bgSound, stored.autoLevel,
            stored.matrixType, stored.carryOver, stored.answerOption, stored.mistakes, stored.keypadTheme))

        (practice.supportFragmentManager.findFragmentByTag(SettingsDialog.TAG) as SettingsDialog).dismiss()
        shadowOf(getMainLooper()).idle()
        // A new dialog reads the stored settings, so the picks show as selected again.
        val reopened = open()
        assertTrue(picks.all { reopened.findViewById<View>(it).isSelected })
    }

    @Test
    fun musicButtonsPlayTheirTrackOffStopsItAndTheSliderSetsTheVolume() {
        val dialog = open()
        val cache = practice.cacheDir
        // Each button maps to a background table index: music_2 to 1, music_3 to 2 and music_1 to
        // 0.
        for ((button, track) in listOf(R.id.music_2 to 1, R.id.music_3 to 2, R.id.music_1 to 0)) {
            val before = cache.listFiles()!!.toSet()
            tap(dialog, button)
            // Each tap writes the track to a new cache file starting with tmp_bg; single fails
            // unless exactly one such file appears.
            val written = cache.listFiles()!!.single { it !in before && it.name.startsWith("tmp_bg") }
            // The file's bytes must equal the SoundTables background entry for that index.
            assertArrayEquals(SoundTables.getBGSound(track), written.readBytes())
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.last()).state)
        }

        // Slider value 5 is stored as soundLevel 5 and sets the player volume to 5 / 100 = 0.05.
        dialog.findViewById<Slider>(R.id.volume_slider).setValue(5f, false)
        assertEquals(5, SettingsManager(practice).soundLevel)
        assertEquals(0.05f, shadowOf(players.last()).leftVolume, 0.0001f)

        tap(dialog, R.id.music_off)
        // music_off releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.last()).state)
    }
}
