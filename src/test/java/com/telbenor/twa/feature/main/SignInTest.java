/*
 * Covers Google sign-in by link, the handling of its result, silent sign-in at start, the login
 * report and logout. Before each test a LoginBackend server starts on a free port, and its base
 * URL goes into the app.backend.url property. backend.sessions then shows which id tokens were
 * reported, keyed by the session token returned. Saved-account tests write an account and options
 * to SignInStorage before launch. The sign-in library's log lines then tell whether the saved
 * result was reused or the silent call was made.
 */
package com.telbenor.twa.feature.main;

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

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.LoginBackend;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import signin.SignInClient;
import signinstore.SignInStorage;

/**
 * Google sign-in by link, its result, silent sign-in at start, the login report and logout.
 */
@RunWith(RobolectricTestRunner.class)
public final class SignInTest {
    private static final String EDITOR = "https://www.site.example/app/editor/7";
    private static final String CLIENT_ID = "000000000000-placeholder.apps.googleusercontent.com";
    /**
     * Account expiries here are epoch seconds, so NOW is the current time in seconds and NOW +
     * 3600 is an hour ahead.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;

    private LoginBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl reports it.
        backend = new LoginBackend(0);
        System.setProperty("app.backend.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // The server stops with no delay, and SignInClient.mode goes back to 4, so a test that
        // changes the mode does not leak it into the next one.
        System.clearProperty("app.backend.url");
        backend.server.stop(0);
        SignInClient.mode = 4;
    }

    /**
     * Builds saved options from an optional account, whether an id token is requested, a server
     * client id and scopes. The remaining constructor arguments are passed as shown.
     */
    private static GoogleSignInOptions options(Account account, boolean idToken, String clientId, String... scopes) {
        ArrayList<Scope> list = new ArrayList<>();
        for (String scope : scopes) {
            list.add(new Scope(scope));
        }
        return new GoogleSignInOptions(3, list, account, idToken, false, false, clientId, null, new HashMap<>(), null);
    }

    private static GoogleSignInOptions matching() {
        // The options under which a fresh saved account is reused, as the silent sign-in test
        // shows.
        return options(null, true, CLIENT_ID, "profile", "openid", "email");
    }

    /** Starts the screen with a saved sign-in; true when it was reused without the silent call. */
    private static boolean reusedAtStart(GoogleSignInAccount account, GoogleSignInOptions options) {
        // Logs are cleared so only this launch counts. Exactly one of the silent call or the reuse
        // must be logged; the != check rejects both and neither.
        ShadowLog.clear();
        SignInStorage.getInstance(RuntimeEnvironment.getApplication()).save(account, options);
        launch(new Intent(Intent.ACTION_MAIN));
        boolean silentCall = ShadowLog.getLogsForTag("GoogleSignInCommon").stream().anyMatch(log -> log.msg.equals("trySilentSignIn()"));
        boolean reused = ShadowLog.getLogsForTag("GoogleSignInCommon").stream().anyMatch(log -> log.msg.equals("Eligible saved sign in result found"));
        assertTrue(silentCall != reused);
        return reused;
    }

    @Test
    public void signInLinkAndResultReportTheLoginAndReloadThePageThenLogoutClearsIt() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("try_silent_login", true)).get();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The signin link is consumed and starts the sign-in activity for result with request code
        // 102.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("cvfr://signin")));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, signIn.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());

        // EDITOR is loaded before the result and HOME after it. Seeing EDITOR load again shows
        // that the result reloads the page that was open when it arrived.
        webView.loadUrl(EDITOR);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("google-id-token", NOW + 3600)));
        webView.loadUrl("https://www.site.example/app/home");
        assertEquals(EDITOR, awaitLoad(webView, "https://www.site.example/app/home"));
        // Exactly one session was reported, holding the id token. Its key is the token now in the
        // login state and in the session cookie.
        assertEquals(Arrays.asList("google-id-token"), new ArrayList<>(backend.sessions.values()));
        String session = activity.viewModel.loginState.getValue().token;
        assertTrue(backend.sessions.containsKey(session));
        assertTrue(CookieManager.getInstance().getCookie("https://www.site.example").contains("session=" + session));

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.site.example/app/logout?logout=true")));
        // Cookies are wiped so the next load carries only what the login state adds. No session
        // cookie after editor/8 shows that logout emptied the token.
        CookieManager.getInstance().removeAllCookies(null);
        activity.viewModel.submitRequest(new app.flow.IntentRequest(new Intent("editor/8"), true));
        awaitLoad(webView, EDITOR);
        assertFalse(CookieManager.getInstance().getCookie("https://www.site.example").contains("session="));
    }

    @Test
    public void resultsWithoutAnAccountOrTokenReportNothing() throws InterruptedException {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("try_silent_login", false)).get();
        // Four results that must report nothing: a cancel with no data, OK with only an error
        // status, OK with an account lacking an id token, and a valid account under request code 7
        // instead of 102.
        Intent signIn = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        activity.startActivityForResult(signIn, 102);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        activity.startActivityForResult(signIn, 102);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInStatus", new Status(12501, "canceled")));
        activity.startActivityForResult(signIn, 102);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(null, NOW + 3600)).putExtra("googleSignInStatus", new Status(8, null)));
        activity.startActivityForResult(signIn, 7);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("other", NOW + 3600)));
        settle();
        assertTrue(backend.sessions.isEmpty());
    }

    @Test
    public void silentSignInReusesAFreshSavedAccountAndReportsIt() throws InterruptedException {
        // A fresh saved account is reused without the silent call, and its token is still
        // reported.
        assertTrue(reusedAtStart(new GoogleSignInAccount("saved-token", NOW + 3600), matching()));
        assertTrue(await(() -> backend.sessions.containsValue("saved-token")));
    }

    @Test
    public void savedAccountRules() throws InterruptedException {
        GoogleSignInAccount fresh = new GoogleSignInAccount("saved-token", NOW + 3600);
        // Saved accounts expiring within 300 s are not reused: 290 s goes through the silent call,
        // which still finds and reports the account, while 330 s is reused. The saved options must
        // also name no account, ask for an id token, use the same server client id and cover
        // profile, openid and email. Extra scopes are allowed.
        assertFalse("expires within 300 s", reusedAtStart(new GoogleSignInAccount("saved-token", NOW + 290), matching()));
        assertTrue("the silent call finds the saved account", await(() -> backend.sessions.containsValue("saved-token")));
        assertTrue("expires after 300 s", reusedAtStart(new GoogleSignInAccount("saved-token", NOW + 330), matching()));
        assertFalse("other account", reusedAtStart(fresh, options(new Account("a@site.example", "com.google"), true, CLIENT_ID, "profile", "openid", "email")));
        assertFalse("scopes not covered", reusedAtStart(fresh, options(null, true, CLIENT_ID, "profile", "openid")));
        assertFalse("no id token", reusedAtStart(fresh, options(null, false, CLIENT_ID, "profile", "openid", "email")));
        assertFalse("other server client", reusedAtStart(fresh, options(null, true, "other", "profile", "openid", "email")));
        assertTrue("more scopes", reusedAtStart(fresh, options(null, true, CLIENT_ID, "profile", "openid", "email", "drive")));
    }

    @Test
    public void modeThreeWithNothingSavedSkipsTheSilentCall() throws InterruptedException {
        // In mode 3 with nothing saved, the launch makes no silent call and the signin link starts
        // the APPAUTH action. Mode 1 starts the NO_IMPL action. Neither reports a session.
        SignInClient.mode = 3;
        ShadowLog.clear();
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        assertFalse(ShadowLog.getLogsForTag("GoogleSignInCommon").stream().anyMatch(log -> log.msg.equals("trySilentSignIn()")));
        WebView webView = webView(activity);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("cvfr://signin")));
        assertEquals("com.google.android.gms.auth.APPAUTH_SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        SignInClient.mode = 1;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("cvfr://signin"));
        assertEquals("com.google.android.gms.auth.NO_IMPL", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        settle();
        assertTrue(backend.sessions.isEmpty());
    }
}
