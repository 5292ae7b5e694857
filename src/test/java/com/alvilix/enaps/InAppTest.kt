/*
 * Follows a purchase from MyUtils.inAppAlert to InApp. Cancel closes the alert, and buy leads
 * through the age check to InApp. A held purchase is announced on RxBus and restarts the title
 * screen. BillingClient.HELD_PURCHASES is a static list that the second test fills before InApp
 * starts, so the billing client finds that purchase. Each AppPurchaseEvent name is recorded in
 * purchases for the assertions.
 */
package com.alvilix.enaps

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper

import androidx.appcompat.app.AlertDialog

import com.alvilix.billing.BillingManager
import com.alvilix.events.RxBus
import com.alvilix.events.RxEvent
import com.alvilix.utils.MyUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InAppTest {
    private val purchases = ArrayList<String>()
    /**
     * JUnit creates a new instance for each test, so each test gets its own subscription and list.
     */
    private val subscription = RxBus.listen(RxEvent.AppPurchaseEvent::class.java).subscribe { purchases.add(it.name) }

    @After
    fun tearDown() {
        subscription.dispose()
        // HELD_PURCHASES is static, so without clearing, a purchase added in one test would reach
        // the next.
        BillingClient.HELD_PURCHASES.clear()
    }

    /**
     * Shows the purchase alert again each time and checks that it is showing before handing it
     * back.
     */
    private fun alert(title: TitleActivity): AlertDialog {
        MyUtils.inAppAlert(title)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        return alert
    }

    @Test
    fun cancelClosesTheAlertAndBuyWithAnAdultYearOpensInAppWhosePurchaseEndsUnpaid() {
        val title = Robolectric.buildActivity(TitleActivity::class.java).setup().get()
        val cancelled = alert(title)
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the work posted by the button click before the dialog state is checked.
        shadowOf(getMainLooper()).idle()
        assertFalse(cancelled.isShowing)
        assertNull(shadowOf(title).nextStartedActivity)

        alert(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        enterAge(20)
        val intent = shadowOf(title).nextStartedActivity
        assertEquals(InApp::class.java.name, intent.component!!.className)

        val inApp = Robolectric.buildActivity(InApp::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        // With no held purchase, the flow ends in the canceled branch: only a log line, no
        // purchase event, and InApp stays open without starting anything.
        assertTrue(ShadowLog.getLogsForTag("BillingManager").any { it.msg == "Purchase flow canceled" })
        assertTrue(purchases.isEmpty())
        assertFalse(inApp.isFinishing)
        assertNull(shadowOf(inApp).nextStartedActivity)
    }

    @Test
    fun aHeldPurchaseIsAnnouncedRestartsTheTitleAndLeavingEndsTheConnection() {
        BillingClient.HELD_PURCHASES.add(Purchase("com.alvilix.enaps.producta"))
        val controller = Robolectric.buildActivity(InApp::class.java).setup()
        val inApp = controller.get()
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("Purchase: com.alvilix.enaps.producta"), purchases)
        val restart = shadowOf(inApp).nextStartedActivity
        assertEquals(TitleActivity::class.java.name, restart.component!!.className)
        // Both flags together restart the title screen as a new task, with the old task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congrats"))

        // Reflection reads the private InApp.mBillingManager and then its billingClient, so the
        // connection can be checked after the activity is gone.
        val manager = InApp::class.java.getDeclaredField("mBillingManager").apply { isAccessible = true }.get(inApp)
        val client = BillingManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }
            .get(manager) as BillingClient
        controller.pause().stop().destroy()
        // After destroy, a query on the same client reports SERVICE_DISCONNECTED, which shows the
        // connection was ended.
        assertEquals(BillingClient.BillingResponse.SERVICE_DISCONNECTED, client.queryPurchases(BillingClient.SkuType.INAPP).responseCode)
    }
}
