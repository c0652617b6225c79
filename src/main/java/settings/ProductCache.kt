/*
 * @Volatile makes a newly assigned map visible to every thread; the map type is read-only, so an
 * update assigns a whole new map.
 */
package settings

import com.android.billingclient.api.ProductDetails

/**
 * The plans' product details as the pro screen last showed them, by product id, so that the next
 * visit shows prices at once. Kept for the life of the process.
 */
object ProductCache {
    @Volatile
    var products: Map<String, ProductDetails> = emptyMap()
}
