/*
 * Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient:billing),
 * which is not served to this build.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
