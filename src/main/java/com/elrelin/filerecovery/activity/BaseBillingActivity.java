/*
 * Shared purchase state for the app's billing screens. onCreate sets the content view, then
 * initBilling attaches the BillingClientLifecycle as a lifecycle observer and watches its
 * billing-result and purchase-result streams. An OK billing result refreshes ads and state and
 * starts a product query, whose subscription lives in disposables until onDestroy. launchPurchase
 * stores a one-shot listener that onPurchaseResult consumes. The static checks read PurchaseCache,
 * and the price helpers read product details.
 */
package com.elrelin.filerecovery.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.billing.BillingClientLifecycle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import billing.BillingManager;
import common.PurchaseCache;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import model.PurchaseResult;

/**
 * The billing base of StartActivity and PurchaseActivity. It runs through BillingClientLifecycle:
 * the activity's lifecycle drives the billing client, and once billing has restored the purchases
 * the activity hears of it (initAdsAndConsent, refreshBillingState) and the plans' details are
 * asked for; a failed setup or restore comes to onBillingError. The plans are the subscriptions
 * pro_monthly and pro_yearly.
 */
public abstract class BaseBillingActivity extends AppCompatActivity {
    private static final String TAG = "BaseBillingActivity";
    public static final String PRODUCT_MONTHLY = "pro_monthly";
    public static final String PRODUCT_YEARLY = "pro_yearly";
    /**
     * The same two ids serve as subscription ids, as in-app ids and as the filter for cached
     * purchases.
     */
    private static final List<String> PRODUCT_IDS = Arrays.asList(PRODUCT_MONTHLY, PRODUCT_YEARLY);
    /**
     * Matches single-unit ISO 8601 periods such as P7D or P1M; combined periods like P1Y2M do not
     * match.
     */
    private static final Pattern PERIOD = Pattern.compile("P(\\d+)([DWMY])");

    protected BillingClientLifecycle billingClientLifecycle;
    /**
     * Set by launchPurchase and cleared on the first purchase result, so each flow reports at most
     * once.
     */
    private BillingActivityLifeCycle.PurchaseListener purchaseListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** True when the user holds an acknowledged purchase of a plan. */
    public static boolean isPurchased() {
        for (Purchase purchase : PurchaseCache.getInstance().getPurchases()) {
            // disjoint is false when the purchase lists at least one of the two plan ids, so a
            // purchase of any other product does not count.
            if (!Collections.disjoint(purchase.getProducts(), PRODUCT_IDS)) {
                return true;
            }
        }
        return false;
    }

    /** True when such a purchase is a running (auto-renewing) subscription. */
    public static boolean isSubscribed() {
        for (Purchase purchase : PurchaseCache.getInstance().getPurchases()) {
            // Uses the same match as isPurchased, but counts only purchases whose auto-renew flag
            // is on.
            if (purchase.isAutoRenewing() && !Collections.disjoint(purchase.getProducts(), PRODUCT_IDS)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before billing is wired up, so billing callbacks and overridden
        // hooks can assume the views exist.
        setContentView(createContentView());
        initBilling();
    }

    /** The screen's view; by default the one getContentView gives. */
    public View createContentView() {
        return getContentView();
    }

    /** The screen's view for a subclass that does not override createContentView. */
    public View getContentView() {
        // Reached only when a subclass overrides neither method, so such a subclass fails in
        // onCreate.
        throw new IllegalStateException(getClass().getName() + " overrides neither createContentView nor getContentView");
    }

    /** Ties this activity to the billing lifecycle; a second call does nothing. */
    protected void initBilling() {
        // Without this guard, a repeat call would add a second pair of observers, and each event
        // would arrive twice.
        if (billingClientLifecycle != null) {
            return;
        }
        billingClientLifecycle = BillingClientLifecycle.Companion.getOrCreate(getApplication());
        getLifecycle().addObserver(billingClientLifecycle);
        // With this activity as owner, both observers are removed when it is destroyed.
        billingClientLifecycle.getBillingResultEvent().observe(this, this::onBillingResult);
        billingClientLifecycle.getPurchaseResult().observe(this, this::onPurchaseResult);
    }

    private void onBillingResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Any non-OK setup or restore code skips ads, state and the product query.
            onBillingError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        // Ads and state are updated before the query is started because they read only the cached
        // purchases, not product details.
        initAdsAndConsent();
        refreshBillingState();
        // The plans are subscriptions. The in-app query gets the same ids because billing rejects
        // an empty product list; it answers them with no details.
        disposables.add(billingClientLifecycle.queryAllProducts(PRODUCT_IDS, PRODUCT_IDS).subscribe(
                () -> Log.d(TAG, "product details loaded"),
                e -> onBillingError(BillingClient.BillingResponseCode.ERROR, String.valueOf(e.getMessage()))));
    }

    private void onPurchaseResult(PurchaseResult result) {
        // The listener is read into a local and cleared before dispatch, so a listener that starts
        // a new purchase keeps the new listener in place.
        BillingActivityLifeCycle.PurchaseListener listener = purchaseListener;
        if (listener == null) {
            // No purchase flow of this screen is open (e.g. the result of a restore).
            return;
        }
        purchaseListener = null;
        BillingResult billingResult = result.getBillingResult();
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = result.getPurchases();
            // A null purchase list becomes an empty one, so the listener never receives null.
            listener.onPurchasesUpdated(billingResult, purchases != null ? purchases : Collections.<Purchase>emptyList());
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onPurchaseCancelled();
        } else {
            // Other codes end the flow as well: the listener has already been cleared and hears
            // nothing, and onBillingError reports the code.
            onBillingError(code, billingResult.getDebugMessage());
        }
    }

    /** The purchase state is known: the ads follow it. */
    public void initAdsAndConsent() {
        // Sets the ads module's static premium flag from the cached purchases; an override that
        // skips super leaves the flag unchanged.
        AdsConfig.isPremium = isPurchased();
    }

    /** The purchases are restored: a screen that shows the purchase state redraws it. */
    public void refreshBillingState() {
        Log.d(TAG, "billing state: purchased=" + isPurchased());
    }

    /** Billing could not be set up, restored or asked; a screen that depends on it says so. */
    public void onBillingError(int code, String message) {
        Log.w(TAG, "billing error " + code + ": " + message);
    }

    /** The plans' details by product id, as billing reports them. */
    public LiveData<Map<String, ProductDetails>> getProductsLiveData() {
        // billingClientLifecycle is set in onCreate through initBilling, so this works only after
        // onCreate has run.
        return billingClientLifecycle.getProductDetailsMap();
    }

    /** Starts the purchase of the product's first offer; the outcome comes to the listener. */
    public void launchPurchase(ProductDetails product, BillingActivityLifeCycle.PurchaseListener listener) {
        purchaseListener = listener;
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        // Products without subscription offers, such as in-app items, go to the flow with no offer
        // token.
        if (offers != null && !offers.isEmpty()) {
            // Only the first offer is used, the same one that getFormattedPrice and
            // getFreeTrialDays read.
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        billingClientLifecycle.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    /** The recurring price of the first offer: its last pricing phase, after any trial. */
    public String getFormattedPrice(ProductDetails product) {
        List<ProductDetails.PricingPhase> phases = pricingPhases(product);
        // For phases [free P1W, 4.99 P1M] this returns the formatted 4.99 price; with no offers it
        // returns an empty string.
        return phases.isEmpty() ? "" : phases.get(phases.size() - 1).getFormattedPrice();
    }

    /**
     * Days of the free phase of the product's first offer (period times cycles; a month counts 30
     * days, a year 365), 0 when it has none or billing has not reported the product.
     */
    public int getFreeTrialDays(String productId) {
        for (ProductDetails.PricingPhase phase : pricingPhases(BillingManager.Companion.getInstance().getProduct(productId))) {
            Matcher matcher = PERIOD.matcher(phase.getBillingPeriod());
            // Only a zero-priced phase whose period matches PERIOD counts as free, and the first
            // such phase decides the result.
            if (phase.getPriceAmountMicros() == 0L && matcher.matches()) {
                int count = Integer.parseInt(matcher.group(1));
                int unit = "D".equals(matcher.group(2)) ? 1 : "W".equals(matcher.group(2)) ? 7 : "M".equals(matcher.group(2)) ? 30 : 365;
                // A cycle count below 1 counts as one cycle: P1W with 2 cycles gives 1*7*2 = 14
                // days, and P3D with 0 cycles gives 3.
                return count * unit * Math.max(1, phase.getBillingCycleCount());
            }
        }
        return 0;
    }

    private static List<ProductDetails.PricingPhase> pricingPhases(ProductDetails product) {
        // A null product or one without offers gives an empty list, which callers read as no price
        // and no trial.
        List<ProductDetails.SubscriptionOfferDetails> offers = product != null ? product.getSubscriptionOfferDetails() : null;
        if (offers == null || offers.isEmpty()) {
            return Collections.emptyList();
        }
        return offers.get(0).getPricingPhases().getPricingPhaseList();
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending product query so its callbacks cannot reach a destroyed activity.
        // Unlike dispose, clear leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }
}
