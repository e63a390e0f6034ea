/*
 * Wraps a Play billing client so callers can query owned in-app items and launch purchases without
 * managing the connection themselves. Both public entry points check the ready flag. If it is
 * unset, they connect first and then call themselves again from the connect callback. Connecting
 * also loads SKU details for the ids in BuildConfig.STATE_IAPS before the manager is marked ready.
 * Purchases from a query or from the update listener pass through signature verification before
 * being stored in purchases, which callers read after their callback fires.
 */
package com.beltalin.teslatasker

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.billing.PurchaseVerifier

class BillingManager(private val context: Context) : PurchasesUpdatedListener {

    val billingClient = BillingClient.newBuilder(context).setListener(this).build()

    /**
     * Set only after setup and the SKU detail query have both finished, and cleared on disconnect,
     * so the next request connects again.
     */
    private var ready = false
    var skuDetails: List<SkuDetails> = listOf()

    var purchases: List<Purchase> = listOf()

    private val tag = this::class.java.simpleName

    private fun connect(callback: () -> Unit) {
        // Nothing to do once connected
        if (this.ready) return

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(@BillingResponse billingResponse: Int) {
                // Only an OK setup goes on to query SKU details and run the callback; any other
                // response leaves ready false and the callback unrun.
                if (billingResponse == BillingResponse.OK) {
                    val skuDetailsParams = SkuDetailsParams.newBuilder().apply {
                        setSkusList(BuildConfig.STATE_IAPS.toList()).setType("inapp")
                    }.build()
                    billingClient.querySkuDetailsAsync(skuDetailsParams) { responseCode, skuDetailsList ->
                        if (responseCode == BillingResponse.OK && skuDetailsList != null) {
                            skuDetails = skuDetailsList
                        }
                        // ready is set even when the SKU query fails, in which case skuDetails
                        // keeps its previous value, which starts as an empty list.
                        ready = true
                        callback()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                ready = false
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        })
    }

    fun queryPurchases(callback: () -> Any) {
        if (!this.ready) {
            this.connect { -> queryPurchases(callback) }
            return
        }

        val purchasesResult = billingClient.queryPurchases(SkuType.INAPP)
        // On a non-OK result the callback is not run and purchases keeps its previous value.
        if (purchasesResult.responseCode != BillingResponse.OK) return

        Crashlytics.log(Log.DEBUG, tag, "Purchases queried. ${purchasesResult.purchasesList.size} found")
        purchases = filterValidPurchases(purchasesResult.purchasesList)
        callback()
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams, callback: () -> Any) {
        if (!this.ready) {
            this.connect { -> launchBillingFlow(activity, params, callback) }
            return
        }

        // Held until onPurchasesUpdated receives an OK result; a second launch before then
        // replaces it.
        pendingCallback = callback
        billingClient.launchBillingFlow(activity, params)
    }

    private var pendingCallback: (() -> Any)? = null
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode != BillingResponse.OK || purchases == null) return

        Crashlytics.log(Log.DEBUG, tag, "Purchases updated. ${purchases.size} found")
        this.purchases = filterValidPurchases(purchases)

        // Runs at most once per launch and is then cleared, so later OK updates do not call it
        // again.
        pendingCallback?.let {
            it()
            pendingCallback = null
        }
    }

    private fun filterValidPurchases(purchases: List<Purchase>): List<Purchase> {
        var validPurchases: MutableList<Purchase> = mutableListOf()
        // Keep only purchases whose signature verifies on the client
        for (purchase: Purchase in purchases) {
            val purchaseData = purchase.originalJson
            val purchaseVerification = purchase.signature

            if (PurchaseVerifier.verify("YOUR_PLAY_LICENSE_PUBLIC_KEY", purchaseData, purchaseVerification)) {
                Crashlytics.log(Log.DEBUG, tag, "Purchase is valid!")
                validPurchases.add(purchase)
            }
        }
        return validPurchases
    }

}
