/*
 * Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient:billing),
 * which is not served to this build.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
