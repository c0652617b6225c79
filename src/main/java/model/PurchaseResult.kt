package model

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The outcome of a purchase flow or of a purchase restore: the billing result and the purchases it
 * returned (null when billing returned no list).
 */
data class PurchaseResult(val billingResult: BillingResult, val purchases: List<Purchase>?)
