/*
 * Wraps one Play Billing client for an activity, and building it starts the connection at once. A
 * successful setup tells the listener and then pushes the in-app purchases the client already
 * holds. Purchase flows started with initiatePurchaseFlow report back later through
 * onPurchasesUpdated. destroy ends the connection opened at construction.
 */
package com.alvilix.billing

import android.app.Activity
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Connects the billing client with itself as the purchases listener and hands purchases on to
 * the BillingUpdatesListener: those the client holds once setup is OK, and those a purchase flow
 * reports OK.
 */
class BillingManager(private val activity: Activity, private val updatesListener: BillingUpdatesListener) :
    PurchasesUpdatedListener {

    /**
     * Must stay above the init block: property initializers and init blocks run in declaration
     * order, so moving it below would leave startConnection calling an uninitialized client.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(activity).setListener(this).build()

    interface BillingUpdatesListener {
        fun onBillingClientSetupFinished()
        fun onConsumeFinished(token: String, result: Int)
        fun onPurchasesUpdated(purchases: List<Purchase>)
    }

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                if (responseCode == BillingResponse.OK) {
                    updatesListener.onBillingClientSetupFinished()
                    // Only queried after setup succeeded, and only in-app (INAPP) purchases;
                    // subscriptions are not asked for here.
                    val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    if (result.responseCode == BillingResponse.OK) {
                        updatesListener.onPurchasesUpdated(result.purchasesList)
                    }
                } else {
                    Log.w(TAG, "Billing setup failed: $responseCode")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected")
            }
        })
    }

    /**
     * The flow's outcome never comes from this call; it arrives later in onPurchasesUpdated with
     * the client's response code.
     */
    fun initiatePurchaseFlow(skuId: String, skuType: String) {
        val params = BillingFlowParams.newBuilder().setSku(skuId).setType(skuType).build()
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * A null purchase list with OK becomes an empty list, so the listener always receives a list;
     * canceled and failed flows reach only the log.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            BillingResponse.OK -> updatesListener.onPurchasesUpdated(purchases.orEmpty())
            BillingResponse.USER_CANCELED -> Log.i(TAG, "Purchase flow canceled")
            else -> Log.w(TAG, "Purchase flow failed: $responseCode")
        }
    }

    /**
     * The client is the only resource this manager holds, so ending its connection is all the
     * cleanup there is.
     */
    fun destroy() {
        billingClient.endConnection()
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
