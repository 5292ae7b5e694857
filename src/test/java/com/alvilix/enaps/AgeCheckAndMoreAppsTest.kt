/*
 * Drives the age check behind the title screen's more-apps button. enterAge types a birth year
 * into the latest dialog, and the tests check that the dialog closes and which activity starts.
 * The first test then builds MoreApps from the started intent and waits for the two apps from
 * StandInServer to fill the list. It then checks the RxBus click event and the store intent.
 * StandInServer is stopped after each test.
 */
package com.alvilix.enaps

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvilix.moreapps.MoreApps
import com.alvilix.moreapps.events.RxBus
import com.alvilix.moreapps.events.RxEvent

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AgeCheckAndMoreAppsTest {

    @After
    fun tearDown() = StandInServer.stop()

    /**
     * Clicking more_apps shows the age check dialog, which the tests reach through
     * ShadowDialog.getLatestDialog.
     */
    private fun openAgeCheck(): TitleActivity {
        val title = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        title.findViewById<View>(R.id.more_apps).performClick()
        return title
    }

    @Test
    fun anAdultYearOpensMoreAppsWhichListsTheServersAppsAndATapOpensTheStore() {
        StandInServer.start()
        val title = openAgeCheck()
        enterAge(20)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val intent = shadowOf(title).nextStartedActivity
        assertEquals(MoreApps::class.java.name, intent.component!!.className)
        assertEquals("en", intent.getStringExtra("langCode"))

        val moreApps = Robolectric.buildActivity(MoreApps::class.java, intent).setup().get()
        val list = moreApps.findViewById<RecyclerView>(R.id.more_apps_list)
        // The list fills asynchronously from the server reply, so the looper runs until both rows
        // exist, for up to the default 10 s.
        assertTrue(idleUntil { list.childCount == 2 })
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
        assertEquals(listOf("ABC Letters", "123 Counting"), names)

        val clicked = ArrayList<String>()
        // The subscription is disposed right after the click, so only this tap is recorded.
        val subscription = RxBus.listen(RxEvent.AppClickEvent::class.java).subscribe { clicked.add(it.name) }
        list.getChildAt(1).performClick()
        subscription.dispose()
        assertEquals(listOf("123 Counting"), clicked)
        val store = shadowOf(moreApps).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.alvilix.counting"), store.data)
    }

    @Test
    fun onlyAgesFrom13To100PassAndCancelOpensNothing() {
        // The boundary pairs are 12 and 101 failing and 13 and 100 passing, and 8 fails as well;
        // each round opens a fresh title screen.
        for ((age, passes) in listOf(12 to false, 13 to true, 100 to true, 101 to false, 8 to false)) {
            val title = openAgeCheck()
            enterAge(age)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // A started activity means the age passed.
            assertEquals("age $age", passes, shadowOf(title).nextStartedActivity != null)
        }
        val title = openAgeCheck()
        // Cancel must close the dialog without starting anything.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.captcha_cancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(title).nextStartedActivity)
    }
}
