/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing),
 * which is not served to this build.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
