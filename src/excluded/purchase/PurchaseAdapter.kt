/*
 * Shows a list of Play Billing purchases in a RecyclerView, pairing each purchase with the
 * ProductDetails whose product id it contains. The fragment assigns both lists and then calls
 * notifyDataSetChanged. onBindViewHolder looks up the matching details for each row and hands them
 * to PurchaseViewHolder.bind, which fills the text fields, colours the status and alternates row
 * backgrounds. A purchase with no matching details still binds, with no name or type text and an
 * empty price.
 */
package purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import r5.R

class PurchaseAdapter : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

    /**
     * Rows come from this list in order; the caller replaces it as a whole and must call
     * notifyDataSetChanged itself, since assigning it triggers nothing.
     */
    var purchases: MutableList<Purchase> = mutableListOf()
    /**
     * Lookup pool for details; its order matters only when several entries match one purchase,
     * because the first match wins.
     */
    var productDetails: MutableList<ProductDetails> = mutableListOf()

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val purchase = purchases[position]
        // Picks the first details whose productId appears anywhere in the purchase's product list,
        // or null when none match.
        val details = productDetails.firstOrNull {
            purchase.products.contains(it.productId)
        }
        // The index passed on is one-based, so position 0 is shown as 1.
        holder.bind(purchase, details, position + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_purchase, parent, false)
        return PurchaseViewHolder(view)
    }

    override fun getItemCount(): Int = purchases.size

    class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(purchase: Purchase, productDetails: ProductDetails?, index: Int) {

            itemView.findViewById<TextView>(R.id.txtIndex).text = index.toString()

            // Set Name
            itemView.findViewById<TextView>(R.id.txtName).text = productDetails?.title

            // Set Price
            itemView.findViewById<TextView>(R.id.txtPrice).text = formatPrice(productDetails)

            itemView.findViewById<TextView>(R.id.txtType).text = productDetails?.productType


            // Set Status
            val status = itemView.findViewById<TextView>(R.id.txtStatus)

            val context = itemView.context
            status.text = context.getString(
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> R.string.purchase_unspecified
                    Purchase.PurchaseState.PENDING -> R.string.purchase_pending
                    else -> R.string.purchase_purchased
                }
            )
            val color = when (purchase.purchaseState) {
                Purchase.PurchaseState.UNSPECIFIED_STATE -> R.color.status_unspecified
                Purchase.PurchaseState.PENDING -> R.color.status_pending
                else -> R.color.status_purchased
            }
            status.setTextColor(ContextCompat.getColor(itemView.context, color))

            // Parity uses the one-based index: the first row (index 1) gets row_odd and the second
            // (index 2) gets row_even.
            itemView.setBackgroundResource(if ((index) % 2 == 0) R.color.row_even else R.color.row_odd)
        }

        /**
         * Returns an empty string when details are null or any step of the offer chain is null.
         * In-app products use the one-time offer price; every other product type reads the first
         * pricing phase of the first subscription offer.
         */
        fun formatPrice(productDetails: ProductDetails?): String {
            if (productDetails != null) {
                return if (productDetails.productType == BillingClient.ProductType.INAPP) {
                    productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                } else {
                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                        0
                    )?.formattedPrice ?: ""
                }
            }
            return ""
        }
    }
}
