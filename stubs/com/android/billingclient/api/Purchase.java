package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase: the product and its purchase token. */
public final class Purchase {
    public final String productId;
    public final String purchaseToken;

    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
