/*
 * Tests the title screen's language menu, its back handling and the ad timings it fetches.
 * pickLanguage opens the language menu, taps a list position and idles so that a recreate can
 * finish. ActivityController.get then returns the current instance. The server tests read AdTimer
 * for the timings the title screen has stored, and StandInServer is stopped after each test.
 */
package com.alvilix.enaps

import android.os.Looper.getMainLooper
import android.view.View

import com.alvilix.utils.AdTimer
import com.alvilix.utils.LocaleManager

import io.reactivex.disposables.CompositeDisposable

import java.nio.file.Files

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TitleActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StandInServer.stop()

    private fun start() = Robolectric.buildActivity(TitleActivity::class.java).setup()

    private fun pickLanguage(title: TitleActivity, position: Int) {
        title.findViewById<View>(R.id.language).performClick()
        shadowOf(getMainLooper()).idle()
        latestMenuList().performItemClick(null, position, 0)
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun aLanguagePickRecreatesTheScreenInItAndTheCurrentOneChangesNothing() {
        val controller = start()
        val title = controller.get()
        // Position 0 is English, already the current language, so the same instance stays.
        pickLanguage(title, 0)
        assertEquals("en", LocaleManager.getLanguage(app))
        assertTrue(controller.get() === title && !title.isFinishing)

        // Position 1 is German, which recreates the screen.
        pickLanguage(title, 1)
        assertEquals("de", LocaleManager.getLanguage(app))
        val recreated = controller.get()
        assertTrue(recreated !== title)
        // The old instance's CompositeDisposable is empty, so its subscriptions were cleared as it
        // went away.
        val subscriptions = TitleActivity::class.java.getDeclaredField("disposables").apply { isAccessible = true }
        assertEquals(0, (subscriptions.get(title) as CompositeDisposable).size())
        // Strings of the recreated screen now come from the German resources.
        assertEquals("Zum Beenden erneut Zurück drücken", recreated.getString(R.string.exit_message))
    }

    @Test
    fun backOnceToastsTwiceWithinASecondClosesAndAnOpenMenuOnlyCloses() {
        val title = start().get()
        title.findViewById<View>(R.id.language).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(title.langMenu!!.isShowing)
        // The first back only closes the open menu, with no toast.
        title.onBackPressed()
        assertFalse(title.langMenu!!.isShowing)
        assertNull(ShadowToast.getLatestToast())

        title.onBackPressed()
        assertEquals(title.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast())
        assertFalse(title.isFinishing)
        // A second back soon after the toast finishes the activity.
        title.onBackPressed()
        assertTrue(title.isFinishing)
    }

    @Test
    fun adTimingsFromTheServerReachTheAdTimer() {
        StandInServer.start()
        start()
        val timer = AdTimer(app)
        // Timings arrive asynchronously, so the test waits for failTime 20 and then reads
        // initialTime 30 and secondaryTime 60.
        assertTrue(idleUntil { timer.failTime == 20 })
        assertEquals(30, timer.initialTime)
        assertEquals(60, timer.secondaryTime)
    }

    @Test
    fun aServerThatIsDownOrAMalformedBodyLeavesTheDefaults() {
        start()
        // With no server running, the request fails and an entry is logged under the Response tag.
        assertTrue(idleUntil { ShadowLog.getLogsForTag("Response").isNotEmpty() })

        val folder = Files.createTempDirectory("standin")
        // A truncated JSON body, served from a temp folder.
        Files.write(folder.resolve("ads_timer.json"), "[{\"interstitialFailedDelay\": ".toByteArray())
        StandInServer.start(folder)
        start()
        // A condition that never holds makes idleUntil run the full 2 s, so any reply is handled.
        idleUntil(2000) { false }
        val timer = AdTimer(app)
        // The defaults stay: initialTime 15, failTime 15 and secondaryTime 45.
        assertEquals(listOf(15, 15, 45), listOf(timer.initialTime, timer.failTime, timer.secondaryTime))
    }
}
