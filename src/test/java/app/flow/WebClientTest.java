/*
 * Exercises the WebViewClient and back handling that MainActivity sets up, calling the client's
 * callbacks directly instead of loading real pages. revealed reads the loading overlay and the
 * content view from the binding. Page starts, finishes and load errors decide when the content
 * shows, and a five-second retry reveals it if no finish arrives. The ConnectivityManager's
 * registered callback drives the error toast and replays the latest request. The link test checks
 * which URLs the client consumes, which intents it starts and how a logout clears the token, the
 * cookies and the saved account.
 */
package app.flow;

import static com.telbenor.twa.AppTest.await;
import static com.telbenor.twa.AppTest.awaitLoad;
import static com.telbenor.twa.AppTest.installWebView;
import static com.telbenor.twa.AppTest.launch;
import static com.telbenor.twa.AppTest.request;
import static com.telbenor.twa.AppTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.session.LoginState;

import binding.MainBinding;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.telbenor.twa.feature.main.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import signinstore.SignInStorage;

/**
 * The WebView's events through the client MainActivity set, network changes,
 * links and back.
 */
@RunWith(RobolectricTestRunner.class)
public final class WebClientTest {
    private static final String HOME = "https://www.site.example/app/home";

    private static boolean revealed(MainActivity activity) {
        // Content counts as shown only when the overlay is GONE and the content is VISIBLE; either
        // one alone gives false.
        MainBinding binding = (MainBinding) activity.getBinding();
        return binding.loading.root.getVisibility() == View.GONE && binding.content.getVisibility() == View.VISIBLE;
    }

    private static void waitPastTheRetry() throws InterruptedException {
        // Blocks the test thread for 5.3 s, just past the five-second retry, without running the
        // main looper. The delayed work only runs in the await that follows.
        Thread.sleep(5300);
    }

    @Test
    public void pageStartedRevealsTheContentAfterFiveSeconds() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        // Only onPageStarted is called, so the delayed retry is the only thing that can reveal the
        // content.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, HOME, null);
        assertFalse(revealed(activity));
        waitPastTheRetry();
        assertTrue(await(() -> revealed(activity)));
    }

    @Test
    public void pageFinishedRevealsAtOnceAndSkipsTheRetry() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, HOME, null);
        client.onPageFinished(webView, HOME);
        // onPageFinished reveals at once. The overlay is then made visible again by hand: if the
        // retry were still pending, running it would reveal again and fail the last check.
        assertTrue(revealed(activity));
        ((MainBinding) activity.getBinding()).loading.root.setVisibility(View.VISIBLE);
        waitPastTheRetry();
        // The condition never holds, so this runs the looper for the full five seconds and lets
        // any pending retry fire.
        await(() -> false);
        assertFalse(revealed(activity));
    }

    @Test
    public void loadErrorsShowOneToastUntilThePageStartsAgain() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Two errors before a new page start give a single toast. The errors also reveal the
        // content. After onPageStarted the next error toasts again, which brings the count to 2.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", HOME);
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", HOME);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(fr.cv.resumedia.twa.R.string.content_error), ShadowToast.getTextOfLatestToast());
        assertTrue(revealed(activity));
        client.onPageStarted(webView, HOME, null);
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "connect", HOME);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void renderProcessGoneRestartsTheScreenWithoutSilentLogin() {
        // Version 120 is at least 75, so the screen gets the modern client, as AppTest shows.
        installWebView("120.0.6099.43");
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        // Returning true marks the crash as handled. The activity finishes and restarts itself
        // with try_silent_login false. Reading the extra with a default of true means a missing
        // extra also fails the check.
        assertTrue(shadowOf(webView).getWebViewClient().onRenderProcessGone(webView, null));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getBooleanExtra("try_silent_login", true));
    }

    @Test
    public void networkLostShowsTheErrorAndNetworkBackDispatchesTheLatestRequest() throws InterruptedException {
        // The action "editor/3" names a page. Its URL is kept, then HOME is loaded, so a later
        // reload of the editor shows up as a change away from HOME.
        MainActivity activity = launch(new Intent("editor/3")).get();
        WebView webView = webView(activity);
        String editor = awaitLoad(webView, null);
        webView.loadUrl(HOME);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first callback the screen registered. onLost must toast the error, and
        // onAvailable must replay the latest request, which loads the editor page again.
        ConnectivityManager.NetworkCallback monitor = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        monitor.onLost(null);
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        monitor.onAvailable(null);
        assertEquals(editor, awaitLoad(webView, HOME));
    }

    @Test
    public void linksFollowTheirRules() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        LoginState loginState = activity.viewModel.loginState.getValue();
        // A token, a session cookie and a saved Google account are put in place, so the logout
        // checks below can see each one cleared.
        loginState.token = "t";
        loginState.values = Collections.singletonList("session=abc");
        SignInStorage.getInstance(activity).save(new GoogleSignInAccount("id", 0L), null);

        // The subscriptions link is consumed and opens the store's subscription page for this
        // package as an ACTION_VIEW intent carrying the read-permission grant flag.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://subscriptions")));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=fr.cv&package=fr.cv.resumedia.twa", store.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, store.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // a logout needs the path, the parameter and its value; else the path is an internal one
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.site.example/app/logout?logout=false")));
        // Without logout=true the token stays unchanged.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.site.example/app/logout")));
        assertEquals("t", loginState.token);
        // logout=true is still not consumed, so the page loads, but the token becomes empty, the
        // cookies are cleared and the saved account is removed.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.site.example/app/logout?logout=true")));
        assertEquals("", loginState.token);
        assertTrue(loginState.getCookies().isEmpty());
        assertNull(SignInStorage.getInstance(activity).getSavedAccount());

        // The bare domain counts as one of the app's hosts: the link stays in the WebView and no
        // activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://site.example/app/editor/4")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(client.shouldOverrideUrlLoading(webView, request("cvfr://elsewhere")));
        // Unknown scheme links and a purchase link without a redirect are left to the WebView,
        // unlike the full purchase links in PurchaseTest.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("cvfr://purchase?product=pro")));

        // internal paths only count on the app's own hosts; the rest opens in another app
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.example/app/editor/4")));
        // A foreign host opens through a chooser titled with open_with, which wraps a view intent
        // for the same URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(fr.cv.resumedia.twa.R.string.open_with), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals("https://other.example/app/editor/4", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // A path outside /app on the app's own host is also handed to another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.site.example/help")));
    }

    @Test
    public void backGoesBackInTheWebViewThenLeaves() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Two history entries let the first back go back inside the WebView without finishing.
        // onPageFinished is called after each change, so the client sees the current URL. Once the
        // WebView is on the first entry, the next back finishes the activity.
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory("https://www.site.example/app/editor/5");
        client.onPageFinished(webView, webView.getUrl());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(HOME, webView.getUrl());
        assertFalse(activity.isFinishing());
        client.onPageFinished(webView, webView.getUrl());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
