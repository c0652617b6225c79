package com.elrelin.filerecovery.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.settings.AppPreferences;
import app.settings.RemoteConfigUtils;
import billing.ProStatusHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.TestDevice;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.StartActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.billing.BillingClientLifecycle;
import common.PurchaseCache;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import settings.ProductCache;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PurchaseTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        AppPreferences.instance = null;
        RemoteConfigUtils.useNewNative = false;
        AdsConfig.isPremium = false;
        resetBilling();
    }

    /** Other tests' screens count the user as unpaid again. */
    @After
    public void tearDown() throws Exception {
        AdsConfig.isPremium = false;
        resetBilling();
    }

    /** Forgets what earlier tests left in the billing singletons: the lifecycle, the caches, the store. */
    static void resetBilling() throws Exception {
        BillingClient.resetTestState();
        Field instance = BillingClientLifecycle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PurchaseCache cache = PurchaseCache.getInstance();
        cache.setPurchases(Collections.emptyList());
        cache.clearPendingPurchases();
        cache.clearOtherPurchases();
        Field details = PurchaseCache.class.getDeclaredField("productDetails");
        details.setAccessible(true);
        ((Map<?, ?>) details.get(cache)).clear();
        ProductCache.INSTANCE.setProducts(Collections.emptyMap());
    }

    /** A plan whose first phase is free for count periods (none when period is null), then price. */
    static ProductDetails plan(String id, String period, int cycles, String price) throws Exception {
        String trial = period == null ? "" : "{\"priceAmountMicros\":0,\"formattedPrice\":\"Free\",\"billingPeriod\":\""
                + period + "\",\"billingCycleCount\":" + cycles + "},";
        return new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"subscriptionOfferDetails\":"
                + "[{\"offerIdToken\":\"offer-" + id + "\",\"pricingPhases\":[" + trial
                + "{\"priceAmountMicros\":4990000,\"formattedPrice\":\"" + price + "\",\"billingPeriod\":\"P1M\"}]}]}");
    }

    /** Lets the first connection (posted 1 s ahead) and the purchase restore answer. */
    private static void settleBilling() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void addPlans() throws Exception {
        BillingClient.addTestProduct(plan("pro_monthly", "P1M", 2, "$4.99"));
        BillingClient.addTestProduct(plan("pro_yearly", "P1W", 1, "$29.99"));
    }

    /** Opens the pro screen and waits until billing has answered (with the plans, when it has them). */
    private static ActivityController<PurchaseActivity> openPurchase(boolean withPlans) throws Exception {
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
        settleBilling();
        if (withPlans) {
            PurchaseActivity activity = controller.get();
            TestDevice.waitFor(() -> !"Yearly".equals(activity.binding.rbYearly.getText().toString()), 5000);
        }
        return controller;
    }

    @Test
    public void startOpensTheProScreenWhichBuysNothingWhileUnpaid() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent intent = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        start.pause().stop();

        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // no cached prices: the spinner holds the subscribe button's place until billing answers
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.btnSubscribe.getVisibility());
        assertTrue(activity.binding.rbYearly.isChecked());
        assertFalse(activity.binding.rbMonthly.isChecked());
        assertNotNull(activity.binding.lnCardYearly.getBackground());
        assertNull(activity.binding.lnCardMonthly.getBackground());

        settleBilling();
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.btnSubscribe.getVisibility());
        assertEquals("Monthly", activity.binding.rbMonthly.getText().toString());
        assertEquals("Yearly", activity.binding.rbYearly.getText().toString());
        assertEquals("Subscribe", activity.binding.btnSubscribe.getText().toString());

        activity.binding.btnSubscribe.performClick();
        settleBilling();
        assertNull(TestDevice.showingDialog());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.binding.clSub.getVisibility());
        assertEquals(View.GONE, activity.binding.clCongra.getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(BaseBillingActivity.isPurchased());
        assertFalse(ProStatusHelper.isPro(activity));
        assertFalse(AdsConfig.isPremium);
    }

    @Test
    public void startLeavesAProUserOnItAndHidesTheBannerOnAnOkResult() throws Exception {
        for (boolean newNative : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newNative;
            ProStatusHelper.setPro(RuntimeEnvironment.getApplication(), true);
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertNull(shadowOf(start).getNextStartedActivityForResult());
            View banner = start.findViewById(R.id.banner);
            assertEquals(View.VISIBLE, banner.getVisibility());

            start.findViewById(R.id.nav_pro).performClick();
            Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
            assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
            AdsConfig.isPremium = true;
            shadowOf(start).receiveResult(intent, Activity.RESULT_OK, null);
            assertEquals(View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void buyingTheCheckedPlanShowsThePurchasedLayoutAndMakesTheUserPro() throws Exception {
        addPlans();
        ActivityController<PurchaseActivity> controller = openPurchase(true);
        PurchaseActivity activity = controller.get();
        assertEquals("Monthly $4.99", activity.binding.rbMonthly.getText().toString());
        assertEquals("Yearly $29.99", activity.binding.rbYearly.getText().toString());

        activity.binding.rbMonthly.performClick();
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"pro_monthly\",\"purchaseToken\":\"t-monthly\",\"purchaseTime\":5,"
                        + "\"purchaseState\":0,\"acknowledged\":false,\"autoRenewing\":true}", "sig"));
        activity.binding.btnSubscribe.performClick();
        TestDevice.waitFor(() -> activity.binding.clCongra.getVisibility() == View.VISIBLE, 5000);

        assertEquals(View.GONE, activity.binding.clSub.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BaseBillingActivity.isPurchased());
        assertTrue(BaseBillingActivity.isSubscribed());
        assertTrue(ProStatusHelper.isPro(activity));
        assertTrue(AdsConfig.isPremium);
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("photo_recovery_purchase", events.get(events.size() - 1).name);
        activity.binding.btnHome.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // the next visit shows the cached prices at once and, once restored, the purchased layout
        PurchaseActivity again = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        assertEquals(View.GONE, again.binding.progressBar.getVisibility());
        assertEquals("Yearly $29.99", again.binding.rbYearly.getText().toString());
        settleBilling();
        assertEquals(View.VISIBLE, again.binding.clCongra.getVisibility());
    }

    @Test
    public void onePlanIsCheckedAtATimeAndTheTrialLabelFollowsIt() throws Exception {
        addPlans();
        PurchaseActivity activity = openPurchase(true).get();
        assertEquals("7 days free trial", activity.binding.btnSubscribe.getText().toString());

        activity.binding.rbMonthly.performClick();
        assertTrue(activity.binding.rbMonthly.isChecked());
        assertFalse(activity.binding.rbYearly.isChecked());
        assertNotNull(activity.binding.lnCardMonthly.getBackground());
        assertNull(activity.binding.lnCardYearly.getBackground());
        // two free months count 30 days each
        assertEquals("60 days free trial", activity.binding.btnSubscribe.getText().toString());

        // nobody can pay here: the flow is cancelled and the screen stays as it was
        activity.binding.btnSubscribe.performClick();
        settleBilling();
        assertNull(TestDevice.showingDialog());
        assertEquals(View.VISIBLE, activity.binding.clSub.getVisibility());
        assertFalse(ProStatusHelper.isPro(activity));

        activity.binding.rbYearly.performClick();
        assertTrue(activity.binding.rbYearly.isChecked());
        assertFalse(activity.binding.rbMonthly.isChecked());
        assertNotNull(activity.binding.lnCardYearly.getBackground());
        assertEquals("7 days free trial", activity.binding.btnSubscribe.getText().toString());
    }

    @Test
    public void aBillingErrorShowsTheErrorDialogWhoseButtonClosesTheScreen() throws Exception {
        BillingClient.setTestSetupResponseCode(BillingClient.BillingResponseCode.ERROR);
        PurchaseActivity activity = openPurchase(false).get();
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
        AlertDialog dialog = (AlertDialog) TestDevice.showingDialog();
        assertEquals(activity.getString(R.string.purchase_error_note),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
