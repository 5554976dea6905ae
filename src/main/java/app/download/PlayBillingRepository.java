/*
 * purchase launches the store's flow and, on success, finds the matching owned purchase.
 * purchaseCookies turns every owned purchase into a cookie string, and errorType maps the store's
 * failure codes to PurchaseError.
 */
package app.download;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys the app's plans through Play Billing and gives the owned ones as cookies for the site.
 */
public final class PlayBillingRepository implements BillingRepository {
    public final BillingClient billingClient = new BillingClient();

    /** The purchase made for the product, or an exception with the store's reason. */
    public Purchase purchase(Activity activity, String productId) throws BillingException {
        int responseCode = billingClient.launchBillingFlow(activity, productId);
        // Any code other than OK ends here with the mapped reason.
        if (responseCode != BillingClient.OK) {
            throw new BillingException(errorType(responseCode));
        }
        // The first owned purchase with an equal productId is returned; when none matches, the
        // result is null rather than an exception.
        for (Purchase purchase : billingClient.queryPurchases()) {
            if (purchase.productId.equals(productId)) {
                return purchase;
            }
        }
        return null;
    }

    /** One cookie for each owned purchase. */
    public List<String> purchaseCookies() {
        List<String> cookies = new ArrayList<>();
        for (Purchase purchase : billingClient.queryPurchases()) {
            // Example: product "pro" with token "t1" gives "purchase_pro=t1"; with no owned
            // purchases the list is empty.
            cookies.add("purchase_" + purchase.productId + "=" + purchase.purchaseToken);
        }
        return cookies;
    }

    /**
     * Codes not listed here fall through to PurchaseFailed.
     */
    static PurchaseError errorType(int responseCode) {
        switch (responseCode) {
            case BillingClient.USER_CANCELED:
                return PurchaseError.PurchaseCanceled;
            case BillingClient.BILLING_UNAVAILABLE:
                return PurchaseError.CanNotMakePayments;
            case BillingClient.ITEM_UNAVAILABLE:
                return PurchaseError.ProductNotFound;
            case BillingClient.SERVICE_DISCONNECTED:
                return PurchaseError.Disconnected;
            default:
                return PurchaseError.PurchaseFailed;
        }
    }
}
