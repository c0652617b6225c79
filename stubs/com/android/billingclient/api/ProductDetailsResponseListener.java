/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener (com.android.billingclient:billing),
 * which is not served to this build.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList);
}
