package com.elrelin.filerecovery.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import androidx.lifecycle.LifecycleOwner;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.billing.BillingClientLifecycle;
import common.PurchaseCache;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BillingClientLifecycleTest {
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    private final LifecycleOwner owner = () -> null;
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private BillingClientLifecycle billing;

    @Before
    public void setUp() throws Exception {
        PurchaseTest.resetBilling();
        billing = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        PurchaseTest.resetBilling();
    }

    private static Purchase purchase(String token, long time, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"pro_yearly\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":" + time
                + ",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    /** Connects (the first attempt is posted 1 s ahead) and lets the restore finish. */
    private void connect() {
        billing.onCreate(owner);
        looper.idleFor(Duration.ofSeconds(1));
        looper.idle();
    }

    private void restoreAgain() {
        billing.onBillingSetupFinished(OK);
        looper.idle();
    }

    @Test
    public void restoreSplitsPurchasesByStateAndAnUpdateKeepsThePendingOnes() throws Exception {
        Purchase bought = purchase("bought", 1, 0, false);
        Purchase pending = purchase("pending", 2, 4, false);
        Purchase other = purchase("other", 3, 7, false);
        PurchaseCache.getInstance().addPendingPurchase(purchase("stale", 0, 4, false));
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, bought);
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, pending);
        BillingClient.addTestPurchase(BillingClient.ProductType.INAPP, other);
        connect();

        // only the bought one is acknowledged and counts; a restore drops the pending ones it no longer sees
        assertEquals(Collections.singletonList(bought), PurchaseCache.getInstance().getPurchases());
        assertEquals(Collections.singletonList(pending), PurchaseCache.getInstance().getPendingPurchases());
        assertEquals(Collections.singletonList(other), PurchaseCache.getInstance().getOtherPurchases());
        assertEquals(Collections.singletonList(bought), billing.getActivePurchases().getValue());
        assertEquals(Collections.singletonList(pending), billing.getCachedPurchases().getValue());
        assertEquals(OK.getResponseCode(), billing.getBillingResultEvent().getValue().getResponseCode());
        assertTrue(billing.getReady());
        // the store now holds it acknowledged, so the next restore reads it so
        restoreAgain();
        assertTrue(PurchaseCache.getInstance().getPurchases().get(0).isAcknowledged());

        Purchase pendingToo = purchase("pending2", 4, 4, false);
        billing.onPurchasesUpdated(OK, Collections.singletonList(pendingToo));
        looper.idle();
        assertEquals(Arrays.asList(pending, pendingToo), PurchaseCache.getInstance().getPendingPurchases());
        assertEquals(1, PurchaseCache.getInstance().getPurchases().size());
        assertEquals(Collections.singletonList(pendingToo), billing.getPurchaseResult().getValue().getPurchases());
    }

    @Test
    public void aRestoreOfTheSamePurchasesInAnotherOrderPublishesNothing() throws Exception {
        List<List<Purchase>> events = new ArrayList<>();
        billing.getPurchaseEvent().observeForever(events::add);
        Purchase first = purchase("a", 1, 0, true);
        Purchase second = purchase("b", 2, 0, true);
        connect();
        // the first list is published even when empty
        assertEquals(Collections.singletonList(Collections.emptyList()), events);

        BillingClient.addTestPurchase(BillingClient.ProductType.INAPP, first);
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, second);
        restoreAgain();
        assertEquals(Arrays.asList(first, second), events.get(1));

        // in-app purchases come first, so swapping the types reverses the list
        BillingClient.resetTestState();
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, first);
        BillingClient.addTestPurchase(BillingClient.ProductType.INAPP, second);
        restoreAgain();
        assertEquals(2, events.size());

        BillingClient.resetTestState();
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, first);
        restoreAgain();
        assertEquals(3, events.size());
        assertEquals(Collections.singletonList(first), events.get(2));
        assertEquals(Collections.singletonList(first), PurchaseCache.getInstance().getPurchases());
    }

    @Test
    public void retriesDoubleUpToFifteenMinutesAndStartAgainAfterASuccess() {
        BillingClient.setTestSetupResponseCode(BillingClient.BillingResponseCode.ERROR);
        billing.onCreate(owner);
        assertEquals(1_000L, nextRetryDelay());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(BillingClient.BillingResponseCode.ERROR, billing.getResponseCode());
        assertEquals(false, billing.getReady());

        long expected = 2_000L;
        for (int i = 0; i < 11; i++) {
            billing.onBillingServiceDisconnected();
            assertEquals(Math.min(expected, 900_000L), nextRetryDelay());
            expected *= 2;
        }
        // the store answers again: the next retry connects, and the delays start over
        BillingClient.setTestSetupResponseCode(BillingClient.BillingResponseCode.OK);
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(BillingClient.BillingResponseCode.OK, billing.getResponseCode());
        assertTrue(billing.getReady());
        looper.idleFor(Duration.ofMinutes(20));
        billing.onBillingServiceDisconnected();
        assertEquals(1_000L, nextRetryDelay());
    }

    /** How far ahead the newest task on the main looper (the retry just posted) is due. */
    private long nextRetryDelay() {
        return looper.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
