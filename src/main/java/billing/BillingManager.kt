/*
 * A single, eagerly created instance reads product details from the shared PurchaseCache. It
 * stores nothing itself, so its answers change as soon as the cache does.
 */
package billing

import com.android.billingclient.api.ProductDetails
import common.PurchaseCache

/**
 * Hands out the products that billing has reported (BillingClientLifecycle saves them in
 * PurchaseCache).
 */
class BillingManager private constructor() {

    /** Null until billing has reported the product. */
    fun getProduct(productId: String): ProductDetails? = PurchaseCache.getInstance().getProductDetails(productId)

    companion object {
        private val instance = BillingManager()

        fun getInstance(): BillingManager = instance
    }
}
