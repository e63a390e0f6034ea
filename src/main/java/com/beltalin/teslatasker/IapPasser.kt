/*
 * Lets the purchase screen read SKU details and owned purchases, and start a billing flow through
 * its host.
 */
package com.beltalin.teslatasker

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

interface IapPasser {
    val skuDetails: List<SkuDetails>
    val purchases: List<Purchase>
    fun launchBillingFlow(flowParams: BillingFlowParams)
}
