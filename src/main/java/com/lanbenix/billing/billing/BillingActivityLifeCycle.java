/*
 * Holds only a nested callback interface; the class itself carries no state or behaviour.
 */
package com.lanbenix.billing.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The activity's side of billing: what an activity hears back about a purchase flow it launched.
 */
public final class BillingActivityLifeCycle {

    /**
     * Private and never called: the class is a namespace and has no instances.
     */
    private BillingActivityLifeCycle() {
    }

    public interface PurchaseListener {
        /** The user left the purchase flow without buying. */
        void onPurchaseCancelled();

        /** The flow ended with an OK result; the list holds the purchases it returned. */
        void onPurchasesUpdated(BillingResult billingResult, List<? extends Purchase> list);
    }
}
