/*
 * Runs an in-app purchase of one fixed product. onCreate builds a BillingManager that reports to
 * an inner UpdateListener. Once billing setup finishes, the listener calls purchase, which starts
 * the purchase flow. For each updated purchase with the matching SKU, it publishes an
 * AppPurchaseEvent on RxBus, restarts at TitleActivity in a fresh task and shows a toast. The
 * manager is destroyed in onDestroy.
 */
package com.alvilix.enaps

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.alvilix.billing.BillingManager
import com.alvilix.events.RxBus
import com.alvilix.events.RxEvent

class InApp : BaseActivity() {

    private lateinit var mBillingManager: BillingManager
    private lateinit var mUpdateListener: UpdateListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app)
        // The listener must exist before BillingManager is built, because it is passed to the
        // constructor.
        mUpdateListener = UpdateListener()
        // Initialize a new BillingManager instance, with a BillingUpdatesListener.
        mBillingManager = BillingManager(this, mUpdateListener)
    }



    fun purchase() {
        // This product ID must match the SKU checked in onPurchasesUpdated.
        mBillingManager.initiatePurchaseFlow("com.alvilix.enaps.producta", BillingClient.SkuType.INAPP)
    }

    override fun onDestroy() {
        mBillingManager.destroy()
        super.onDestroy()
    }

    /**
     * Handler to billing updates
     */
    private inner class UpdateListener : BillingManager.BillingUpdatesListener {
        private val TAG = "BillingManager"
        override fun onBillingClientSetupFinished() {
            // Because the purchase flow starts as soon as setup finishes, opening this activity
            // begins a purchase.
            purchase()
        }

        override fun onConsumeFinished(token: String, result: Int) {
            Log.e(TAG, "Consumption finished. Purchase token: $token, result: $result")
            // Only an OK result is logged as purchased; every result is logged above.
            if (result == BillingClient.BillingResponse.OK) {
                Log.e("App", "Purchased")
            }
        }

        override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
            for (purchase in purchaseList) {
                // Purchases with any other SKU match no branch and are ignored.
                when (purchase.sku) {
                    "com.alvilix.enaps.producta" -> {
                        RxBus.publish(RxEvent.AppPurchaseEvent(purchase.toString()))
                        val mainIntent = Intent(applicationContext, TitleActivity::class.java)
                        // CLEAR_TASK with NEW_TASK removes every existing activity in the task,
                        // this one included, and makes TitleActivity the new root.
                        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainIntent)
                        val toast: Toast = Toast.makeText(
                            this@InApp,
                            "Congrats You have Successfully Purchased this App. Enjoy Now ads free full version of this App.",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
            }
        }
    }
}
