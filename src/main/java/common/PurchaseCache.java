/*
 * A process-wide singleton that billing code writes into and screens read from. Every public
 * method locks the one instance, and getters hand out copies so callers can iterate without
 * holding the lock. The three purchase lists are kept apart by whoever calls add: the cache itself
 * never looks at a purchase's state. setPurchases replaces only the acknowledged list; pending and
 * other purchases are only added to or cleared.
 */
package common;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of what billing reported: the acknowledged purchases, the pending ones, the ones
 * in any other state, and the product details by product id. A purchase is one entry per token: a
 * purchase added again replaces the older entry of its list.
 */
public final class PurchaseCache {
    private static final PurchaseCache INSTANCE = new PurchaseCache();

    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Purchase> pendingPurchases = new ArrayList<>();
    private final List<Purchase> otherPurchases = new ArrayList<>();
    /**
     * LinkedHashMap keeps product ids in the order they were first saved; saving an id again
     * replaces its details without moving it.
     */
    private final Map<String, ProductDetails> productDetails = new LinkedHashMap<>();

    private PurchaseCache() {
    }

    public static PurchaseCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setPurchases(List<Purchase> list) {
        purchases.clear();
        // Clearing and then adding leaves exactly the new purchases, and a token repeated within
        // list ends up once, holding the last purchase given for it.
        addPurchases(list);
    }

    public synchronized void addPurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            put(purchases, purchase);
        }
    }

    /** A copy: later changes of the cache do not show in it. */
    public synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public synchronized void addPendingPurchase(Purchase purchase) {
        put(pendingPurchases, purchase);
    }

    public synchronized List<Purchase> getPendingPurchases() {
        return new ArrayList<>(pendingPurchases);
    }

    public synchronized void clearPendingPurchases() {
        pendingPurchases.clear();
    }

    public synchronized void addOtherPurchase(Purchase purchase) {
        put(otherPurchases, purchase);
    }

    public synchronized List<Purchase> getOtherPurchases() {
        return new ArrayList<>(otherPurchases);
    }

    public synchronized void clearOtherPurchases() {
        otherPurchases.clear();
    }

    public synchronized void saveProductDetails(List<ProductDetails> list) {
        for (ProductDetails details : list) {
            saveProductDetail(details);
        }
    }

    public synchronized void saveProductDetail(ProductDetails details) {
        productDetails.put(details.getProductId(), details);
    }

    /** Null until billing has reported the product. */
    public synchronized ProductDetails getProductDetails(String productId) {
        return productDetails.get(productId);
    }

    /**
     * A linear search by purchase token keeps the entry's place: with [A, B] and a new purchase
     * carrying A's token, the list becomes [A', B] rather than [B, A'].
     */
    private static void put(List<Purchase> list, Purchase purchase) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPurchaseToken().equals(purchase.getPurchaseToken())) {
                list.set(i, purchase);
                return;
            }
        }
        list.add(purchase);
    }
}
