/*
 * Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing), which is
 * not served to this build. Like the real one it is read from the store's product JSON ("productId",
 * "type", "subscriptionOfferDetails": [{"offerIdToken", "pricingPhases": [{"priceAmountMicros",
 * "formattedPrice", "billingPeriod", "billingCycleCount"}]}]). The real constructor is not public;
 * here it is, because no store answers and only a test's own code makes products (see
 * BillingClient.addTestProduct).
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String json;
    private final String productId;
    private final String productType;
    @Nullable
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public ProductDetails(@NonNull String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        this.json = jsonString;
        this.productId = object.getString("productId");
        this.productType = object.getString("type");
        JSONArray offers = object.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.subscriptionOfferDetails = null;
        } else {
            List<SubscriptionOfferDetails> list = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                list.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
            this.subscriptionOfferDetails = list;
        }
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    /** Null for an in-app product. */
    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject object) throws JSONException {
            this.offerToken = object.getString("offerIdToken");
            this.pricingPhases = new PricingPhases(object.getJSONArray("pricingPhases"));
        }

        @NonNull
        public String getOfferToken() {
            return offerToken;
        }

        @NonNull
        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }

        @NonNull
        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String billingPeriod;
        private final int billingCycleCount;

        PricingPhase(JSONObject object) {
            this.priceAmountMicros = object.optLong("priceAmountMicros");
            this.formattedPrice = object.optString("formattedPrice");
            this.billingPeriod = object.optString("billingPeriod");
            this.billingCycleCount = object.optInt("billingCycleCount");
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        @NonNull
        public String getFormattedPrice() {
            return formattedPrice;
        }

        /** ISO 8601 period, e.g. P3D, P1W, P1M, P1Y. */
        @NonNull
        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }
    }
}
