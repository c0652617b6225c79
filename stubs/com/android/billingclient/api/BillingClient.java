/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which is
 * not served to this build. There is no store on this machine, so this is a working in-memory
 * client with nothing behind it: it connects at once, and it holds no products and no purchases
 * unless a test's own code adds them through the test-only hooks at the end of this class. So by
 * default the user is unpaid: queries answer OK with empty lists, and a billing flow ends as
 * USER_CANCELED (nobody can pay) or ITEM_UNAVAILABLE (no such product). A flow for a product that
 * holds a test purchase answers OK with that purchase. Like the real client, every answer reaches
 * its listener on the main thread, posted after the call returns.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    /** The in-memory store: products and the account's purchases, shared by all clients. */
    private static final Object STORE = new Object();
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<HeldPurchase> purchases = new ArrayList<>();
    private static int setupResponseCode = BillingResponseCode.OK;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        BillingResult result;
        if (state == CLOSED) {
            result = result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance.");
        } else {
            int code;
            synchronized (STORE) {
                code = setupResponseCode;
            }
            state = code == BillingResponseCode.OK ? CONNECTED : DISCONNECTED;
            result = result(code, "");
        }
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void endConnection() {
        state = CLOSED;
    }

    /** Every feature is supported once connected. */
    @NonNull
    public BillingResult isFeatureSupported(@NonNull String feature) {
        return isReady() ? result(BillingResponseCode.OK, "") : disconnected();
    }

    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        BillingResult result;
        List<Purchase> owned = null;
        if (!isReady()) {
            result = disconnected();
        } else {
            ProductDetails wanted = params.productDetailsParamsList.get(0).productDetails;
            synchronized (STORE) {
                if (findProduct(wanted.getProductId(), wanted.getProductType()) == null) {
                    result = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
                } else {
                    owned = new ArrayList<>();
                    for (HeldPurchase held : purchases) {
                        if (held.purchase.getProducts().contains(wanted.getProductId())) {
                            owned.add(held.purchase);
                        }
                    }
                    if (owned.isEmpty()) {
                        owned = null;
                        result = result(BillingResponseCode.USER_CANCELED, "No store to pay in.");
                    } else {
                        result = result(BillingResponseCode.OK, "");
                    }
                }
            }
        }
        List<Purchase> answer = owned;
        mainHandler.post(() -> listener.onPurchasesUpdated(result, answer));
        return result;
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            result = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            synchronized (STORE) {
                for (HeldPurchase held : purchases) {
                    if (held.purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        try {
                            held.purchase = held.purchase.acknowledged();
                            result = result(BillingResponseCode.OK, "");
                        } catch (JSONException e) {
                            result = result(BillingResponseCode.ERROR, String.valueOf(e.getMessage()));
                        }
                        break;
                    }
                }
            }
        }
        BillingResult answer = result;
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener responseListener) {
        BillingResult result;
        if (!isReady()) {
            result = disconnected();
        } else {
            result = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            synchronized (STORE) {
                for (int i = 0; i < purchases.size(); i++) {
                    if (purchases.get(i).purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        purchases.remove(i);
                        result = result(BillingResponseCode.OK, "");
                        break;
                    }
                }
            }
        }
        BillingResult answer = result;
        mainHandler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params,
                                    @NonNull PurchasesResponseListener responseListener) {
        BillingResult result = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        List<Purchase> found = new ArrayList<>();
        if (isReady()) {
            synchronized (STORE) {
                for (HeldPurchase held : purchases) {
                    if (held.productType.equals(params.productType)) {
                        found.add(held.purchase);
                    }
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener responseListener) {
        BillingResult result = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        List<ProductDetails> found = new ArrayList<>();
        if (isReady()) {
            synchronized (STORE) {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ProductDetails details = findProduct(product.productId, product.productType);
                    if (details != null) {
                        found.add(details);
                    }
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    private static ProductDetails findProduct(String productId, String productType) {
        for (ProductDetails details : products) {
            if (details.getProductId().equals(productId) && details.getProductType().equals(productType)) {
                return details;
            }
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }

    private static final class HeldPurchase {
        final String productType;
        Purchase purchase;

        HeldPurchase(String productType, Purchase purchase) {
            this.productType = productType;
            this.purchase = purchase;
        }
    }

    // ---- Test-only hooks: the app never calls these. They fill the in-memory store that stands in
    // ---- for the Play Store, which this machine cannot reach.

    /** Test only: the store offers this product from now on. */
    public static void addTestProduct(@NonNull ProductDetails productDetails) {
        synchronized (STORE) {
            products.add(productDetails);
        }
    }

    /** Test only: the account holds this purchase of the given product type from now on. */
    public static void addTestPurchase(@NonNull String productType, @NonNull Purchase purchase) {
        synchronized (STORE) {
            purchases.add(new HeldPurchase(productType, purchase));
        }
    }

    /** Test only: the response code that the next connections answer with (OK unless set). */
    public static void setTestSetupResponseCode(int responseCode) {
        synchronized (STORE) {
            setupResponseCode = responseCode;
        }
    }

    /** Test only: empties the store and lets connections succeed again. */
    public static void resetTestState() {
        synchronized (STORE) {
            products.clear();
            purchases.clear();
            setupResponseCode = BillingResponseCode.OK;
        }
    }
}
