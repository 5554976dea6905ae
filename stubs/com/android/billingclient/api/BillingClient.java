package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Play Billing (not served here): a store that answers unpaid. Nothing can be bought
 * or is owned until a test's own call (makePurchasable, makeOwned) says so.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;

    private final Set<String> purchasable = new HashSet<>();
    private final Map<String, Purchase> owned = new LinkedHashMap<>();

    public synchronized void makePurchasable(String productId) {
        purchasable.add(productId);
    }

    public synchronized void makeOwned(String productId) {
        owned.put(productId, new Purchase(productId, UUID.randomUUID().toString()));
    }

    /** Runs the purchase screen for the product; the answer is a response code. */
    public synchronized int launchBillingFlow(Activity activity, String productId) {
        if (!purchasable.contains(productId)) {
            return ITEM_UNAVAILABLE;
        }
        // No screen shows and the item is owned at once, even if it is already owned, which Play
        // Billing refuses with ITEM_ALREADY_OWNED.
        makeOwned(productId);
        return OK;
    }

    public synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(owned.values());
    }
}
