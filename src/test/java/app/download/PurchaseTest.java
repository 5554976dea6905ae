/*
 * Drives the purchase and review links through the WebViewClient that MainActivity installs, and
 * checks which page the WebView is told to load and which toast appears. Every test starts with
 * open, so the last loaded URL is HOME before any link fires. The store helper reaches the
 * BillingClient inside the view model's billing repository, and its makePurchasable and makeOwned
 * calls decide what the purchase flow sees. Errors go from PlayBillingRepository.errorType through
 * a PaymentErrorContinuation to a toast.
 */
package app.download;

import static com.telbenor.twa.AppTest.await;
import static com.telbenor.twa.AppTest.awaitLoad;
import static com.telbenor.twa.AppTest.launch;
import static com.telbenor.twa.AppTest.request;
import static com.telbenor.twa.AppTest.settle;
import static com.telbenor.twa.AppTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.flow.ActivityUriRequest;
import app.flow.MainInteractor;
import app.flow.PaymentErrorContinuation;
import app.flow.PurchaseReturnAction;

import com.android.billingclient.api.BillingClient;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchase links and the review prompt, through the WebView client.
 */
@RunWith(RobolectricTestRunner.class)
public final class PurchaseTest {
    /**
     * HOME is where the first load after launch lands. PAID and PLANS go in as the redirect and
     * plan parameters, so whichever one loads shows which branch the purchase took.
     */
    private static final String HOME = "https://www.site.example/app/home";
    private static final String PAID = "https://www.site.example/app/paid";
    private static final String PLANS = "https://www.site.example/app/plans";

    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;

    /**
     * Must run first in every test: it fills activity, webView and client. It also waits for the
     * first load, so later awaitLoad(webView, HOME) calls can detect a change away from HOME.
     */
    private void open() throws InterruptedException {
        activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        webView = webView(activity);
        client = shadowOf(webView).getWebViewClient();
        awaitLoad(webView, null);
    }

    private BillingClient store() {
        // The cast assumes the repository is a PlayBillingRepository; the client returned is the
        // one whose purchasable and owned products the purchase flow reads.
        return ((PlayBillingRepository) activity.viewModel.billingRepository.getValue()).billingClient;
    }

    @Test
    public void unpaidPurchaseShowsTheErrorThenThePlans() throws InterruptedException {
        open();
        // Nothing was made purchasable, so the store cannot find "pro". The link is still consumed
        // (true), the plan URL loads and the product-not-found message is toasted.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://purchase?product=pro&redirect=" + Uri.encode(PAID) + "&plan=" + Uri.encode(PLANS))));
        assertEquals(PLANS, awaitLoad(webView, HOME));
        assertEquals(activity.getString(R.string.payment_error_product_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseWithoutPlanShowsTheErrorOnly() throws InterruptedException {
        open();
        // With no plan parameter the failure only toasts. settle gives late work the full wait, so
        // a stray load would be caught, and the WebView must still be on HOME.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://purchase?product=pro&redirect=" + Uri.encode(PAID))));
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        settle();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void purchaseNeedsProductAndRedirect() throws InterruptedException {
        open();
        store().makePurchasable("pro");
        MainInteractor interactor = activity.viewModel;
        // Each request lacks either product or redirect. Even with "pro" purchasable, neither may
        // load a page, toast or create a purchase.
        interactor.launchIo(new PurchaseReturnAction(new ActivityUriRequest(activity, Uri.parse("cvfr://purchase?redirect=" + Uri.encode(PAID))), interactor));
        interactor.launchIo(new PurchaseReturnAction(new ActivityUriRequest(activity, Uri.parse("cvfr://purchase?product=pro")), interactor));
        settle();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(store().queryPurchases().isEmpty());
    }

    @Test
    public void requestWithoutUriCanBeHashed() throws InterruptedException {
        open();
        // Two requests with the same activity and a null URI must be equal and hash alike without
        // failing on the null, so the set keeps only one.
        assertEquals(1, new HashSet<>(Arrays.asList(new ActivityUriRequest(activity, null), new ActivityUriRequest(activity, null))).size());
    }

    @Test
    public void purchasableProductLoadsTheRedirectAndOwnedOnesGoOutAsCookies() throws InterruptedException {
        open();
        store().makePurchasable("pro");
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://purchase?product=pro&redirect=" + Uri.encode(PAID) + "&plan=" + Uri.encode(PLANS))));
        // With "pro" purchasable, the redirect loads instead of the plans page.
        assertEquals(PAID, awaitLoad(webView, HOME));
        store().makeOwned("team");
        // After "team" is owned, a fresh main request reloads HOME. The cookies then carry one
        // purchase_ entry per product, both the bought "pro" and the owned "team".
        activity.viewModel.submitRequest(new app.flow.IntentRequest(new Intent(Intent.ACTION_MAIN), true));
        assertEquals(HOME, awaitLoad(webView, PAID));
        String cookies = CookieManager.getInstance().getCookie("http://www.site.example");
        assertTrue(cookies, cookies.contains("purchase_pro=") && cookies.contains("purchase_team="));
    }

    @Test
    public void eachErrorTypeHasItsMessage() throws InterruptedException {
        open();
        // Both arrays are indexed by PurchaseError.ordinal, so they must follow the enum's
        // declaration order with one entry per constant.
        int[] messages = {R.string.payment_error_purchase_failed, R.string.payment_error_canceled, R.string.payment_error_can_not_make_payments,
                R.string.payment_error_product_not_found, R.string.payment_error_disconnected};
        int[] responseCodes = {6, BillingClient.USER_CANCELED, BillingClient.BILLING_UNAVAILABLE, BillingClient.ITEM_UNAVAILABLE, BillingClient.SERVICE_DISCONNECTED};
        for (PurchaseError type : PurchaseError.values()) {
            assertEquals(type, PlayBillingRepository.errorType(responseCodes[type.ordinal()]));
            // The continuation runs on the main dispatcher, so the toast only appears once the
            // looper has run; await covers that, and the failure message names the constant.
            activity.viewModel.launchMain(new PaymentErrorContinuation(null, activity.viewModel, new BillingException(type), null));
            String message = activity.getString(messages[type.ordinal()]);
            assertTrue(type.name(), await(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void reviewLinkRunsTheReviewFlowToItsEnd() throws InterruptedException {
        open();
        // The review flow is watched through the review completion of the Analytics.Google
        // instance: not completed before the link, completed after it.
        Analytics.Google google = (Analytics.Google) activity.viewModel.analytics.getValue();
        assertFalse(google.getReviewCompletion().isCompleted());
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://review")));
        assertTrue(await(() -> google.getReviewCompletion().isCompleted()));
    }
}
