/*
 * Drives PracticeActivity through its keypad, menus, ads and settings events. Each MediaPlayer
 * created is recorded in players, so a test counts sounds by how much that list grows. start
 * stores music off and a level before building the activity. enter types an answer and waits 5 s
 * of looper time. The timings in the ad test add up those waits against the AdTimer defaults.
 */
package com.alvilix.enaps

import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alvilix.events.RxBus
import com.alvilix.events.RxEvent
import com.alvilix.utils.SettingsManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State

@RunWith(RobolectricTestRunner::class)
class PracticeActivityTest {
    private val players = ArrayList<MediaPlayer>()

    @Before
    fun setUp() {
        // MediaInfo(100, 0) gives every data source a 100 ms duration and no preparation delay, so
        // sounds finish within the looper waits.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Players are added in creation order, so players[0] is the first one the activity makes.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // shouldShowInApp is a companion flag, so it is reset before each test.
        PracticeActivity.shouldShowInApp = false
    }

    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    // Music off: Robolectric's looping player slows down with every 100 ms loop.
    private fun start(level: Int = 1): PracticeActivity {
        // The settings are stored before the activity is built, so the new screen starts with
        // them.
        SettingsManager(RuntimeEnvironment.getApplication()).apply { bgSound = 0; this.level = level }
        val activity = Robolectric.buildActivity(PracticeActivity::class.java).setup().get()
        // Runs 100 ms of posted work before the scene is read.
        idle(100)
        return activity
    }

    /**
     * Row r of the scene; child 0 of each row holds the sign cell, and the digit cells follow.
     */
    private fun row(a: PracticeActivity, r: Int) = a.findViewById<LinearLayout>(R.id.scene).getChildAt(r) as LinearLayout

    // The numbers between the carry boxes and the line, and the sign of the second one.
    private fun numbers(a: PracticeActivity) = (1 until a.findViewById<LinearLayout>(R.id.scene).childCount - 2).map { r ->
        (1 until row(a, r).childCount).joinToString("") { (row(a, r).getChildAt(it) as TextView).text.trim() }.toInt()
    }

    /**
     * The sign sits in the first cell of row 2, the row of the second number.
     */
    private fun sign(a: PracticeActivity) = (row(a, 2).getChildAt(0) as TextView).text.toString()

    // The keys fill the answer boxes from the right; then the tiles land, the sounds play and the scene changes.
    private fun enter(a: PracticeActivity, answer: Int, wrong: Boolean = false) {
        // Digits are clicked last to first. With wrong, each key shifts by one mod 10: answer 15
        // presses keys 6 then 2, so the boxes read 26.
        answer.toString().reversed().forEach { a.keyboard[(it - '0' + if (wrong) 1 else 0) % 10].performClick() }
        idle(5000)
    }

    private fun pick(a: PracticeActivity, button: Int, position: Int) {
        a.findViewById<View>(button).performClick()
        idle(100)
        // performItemClick on the popup's list picks the entry at position, as a tap would.
        latestMenuList().performItemClick(null, position, 0)
    }

    @Test
    fun rightAnswerBringsANewSumOneLevelUp() {
        val a = start()
        val rows = numbers(a)
        assertEquals("+", sign(a))
        // At level 1 the sum has two numbers, each from 1 to 9.
        assertTrue(rows.toString(), rows.size == 2 && rows.all { it in 1..9 })
        val boxes = a.answerBoxArray
        enter(a, rows.sum())
        // A new answerBoxArray shows the scene was rebuilt for the next sum.
        assertNotSame(boxes, a.answerBoxArray)
        // The level is raised both in the companion and in the stored settings.
        assertEquals(2, PracticeActivity.level)
        assertEquals(2, SettingsManager(a).level)
    }

    @Test
    fun wrongAnswerAtLevelTwoPlaysTheWrongAndDemotedSoundsAndGoesDown() {
        val a = start(level = 2)
        val boxes = a.answerBoxArray
        val before = players.size
        enter(a, numbers(a).sum(), wrong = true)
        // Two new players: the wrong sound and the demoted sound.
        assertEquals(2, players.size - before)
        // Every box of the wrong answer is left activated.
        assertTrue(boxes.all { it.isActivated })
        assertNotSame(boxes, a.answerBoxArray)
        assertEquals(1, SettingsManager(a).level)
    }

    @Test
    fun wrongAnswerAtLevelOnePlaysNoDemotedSound() {
        val a = start()
        val boxes = a.answerBoxArray
        val before = players.size
        enter(a, numbers(a).sum(), wrong = true)
        // Only the wrong sound plays, since level 1 is not lowered, and the level stays at 1.
        assertEquals(1, players.size - before)
        assertNotSame(boxes, a.answerBoxArray)
        assertEquals(1, PracticeActivity.level)
    }

    @Test
    fun eachMenuChangesTheNextSum() {
        val a = start()
        // Position 1 of the rows menu gives three numbers, position 2 of the level menu stores
        // level 3, and position 1 of the operation menu switches to subtraction.
        pick(a, R.id.rows_button, 1)
        assertEquals(3, numbers(a).size)
        pick(a, R.id.level_button, 2)
        assertEquals(3, SettingsManager(a).level)
        pick(a, R.id.operation_button, 1)
        val rows = numbers(a)
        assertEquals("\u2212", sign(a))
        // Subtraction at level 3: every number is below 1000, and the first is at least the sum of
        // the other two.
        assertTrue(rows.toString(), rows.all { it < 1000 } && rows[0] - rows[1] - rows[2] >= 0)
    }

    @Test
    fun interstitialsFollowSumsAfterInitialTimeAndEverySecondCloseOffersThePurchase() {
        val a = start()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bannerAd).visibility)
        enter(a, numbers(a).sum())
        // After the first sum, no purchase alert is due yet.
        assertFalse(PracticeActivity.shouldShowInApp)
        // In all, 0.1 + 5 + 10 = 15.1 s of looper time has passed, beyond the default initialTime
        // of 15 s, so ads may show.
        idle(10_000)
        assertTrue(PracticeActivity.shouldShowAds)
        enter(a, numbers(a).sum())
        // The close counts toward the purchase alert and turns ads off until secondaryTime.
        assertTrue(PracticeActivity.shouldShowInApp)
        assertFalse(PracticeActivity.shouldShowAds)
        // 45 s matches the default secondaryTime, after which ads show again.
        idle(45_000)
        assertTrue(PracticeActivity.shouldShowAds)
        enter(a, numbers(a).sum())
        // The second interstitial close brings up the purchase alert.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failedLoadsHideTheBannerAndRetryAfterFailTime() {
        val a = start()
        val banner = a.findViewById<ViewGroup>(R.id.bannerAd)
        val adView = banner.getChildAt(0) as AdView
        // A null ad unit id makes the banner load fail, which hides the banner.
        adView.adUnitId = null
        a.retryBannerAdLoad()
        idle(100)
        assertEquals(View.INVISIBLE, banner.visibility)
        // The id is restored before the retry. The retry runs after failTime, and 15.1 s passes
        // the default of 15 s.
        adView.adUnitId = a.getString(R.string.banner_ad_unit)
        idle(15_100)
        assertEquals(View.VISIBLE, banner.visibility)

        // Calling the listener directly reports a failed interstitial load, and ads are off until
        // failTime has passed.
        InterstitialAdListener(a).onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST)
        assertFalse(PracticeActivity.shouldShowAds)
        idle(15_100)
        assertTrue(PracticeActivity.shouldShowAds)

        val video = MobileAds.getRewardedVideoAdInstance(a)
        val listener = video.rewardedVideoAdListener
        // A failed rewarded load schedules a reload, and after failTime the video has a new
        // listener.
        RewardedVideoListener(a).onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST)
        idle(15_100)
        assertNotSame(listener, video.rewardedVideoAdListener)
    }

    @Test
    fun settingsEventsAreStoredAndTheMusicFollowsTheScreen() {
        val controller = Robolectric.buildActivity(PracticeActivity::class.java).setup()
        val a = controller.get()
        // The first player created is the background music, playing after setup.
        val music = shadowOf(players[0])
        assertEquals(State.STARTED, music.state)
        // Each event is published on RxBus, and the activity stores each value in SettingsManager.
        listOf(RxEvent.AutoLevelEvent(false), RxEvent.CarryOverEvent(false), RxEvent.MatrixTypeEvent(2), RxEvent.MistakesHighlight(false),
                RxEvent.NegativeOpType(3), RxEvent.VolumeEvent(40), RxEvent.KeyPadTheme(false)).forEach { RxBus.publish(it) }
        val settings = SettingsManager(a)
        assertFalse(settings.autoLevel || settings.carryOver || settings.mistakes || settings.keypadTheme)
        assertEquals(listOf(2, 3, 40), listOf(settings.matrixType, settings.answerOption, settings.soundLevel))
        // KeyPadTheme(false) recolours the keys with the off text colour.
        assertEquals(ContextCompat.getColor(a, R.color.practice_key_off_text), a.keyboard[0].currentTextColor)
        controller.pause()
        assertEquals(State.PAUSED, music.state)
        controller.resume()
        assertEquals(State.STARTED, music.state)
        // With bgSound stored as 0, SoundEvent(0) releases the music player, leaving it in END.
        settings.bgSound = 0
        RxBus.publish(RxEvent.SoundEvent(0))
        assertEquals(State.END, music.state)
        controller.pause().stop().destroy()
        // After destroy the activity no longer applies events, so the stored setting stays
        // unchanged.
        RxBus.publish(RxEvent.AutoLevelEvent(true))
        assertFalse(settings.autoLevel)
    }
}
