/*
 * Holds the static helpers the other tests import, and checks app start. launch builds and fully
 * sets up MainActivity through Robolectric, and webView takes its WebView from the binding. await,
 * awaitLoad and settle run the main looper in 10 ms steps for up to 5 s, so posted callbacks and
 * background work get to finish. installWebView and request fake an installed WebView package and
 * a WebResourceRequest. The tests cover starting and stopping Koin, foreground tracking, the
 * screen's wiring, client choice by WebView version, and which page each intent loads.
 */
package com.telbenor.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import download.ChooserPermissionCallback;
import app.flow.DependencyResolver;
import app.flow.DownloadStartListener;
import app.flow.IntentRequest;
import app.session.LoginState;

import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

import common.VersionParser;

import download.LegacyWebClient;
import download.ModernWebClient;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.error.KoinAppAlreadyStartedException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import startup.StartupState;

/**
 * App start, the main screen and the page load; the helpers the other tests share.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppTest {
    public static ActivityController<MainActivity> launch(Intent intent) {
        // setup runs the controller through create, start, postCreate, resume and visible, so the
        // screen is fully live on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static WebView webView(MainActivity activity) {
        return ((MainBinding) activity.getBinding()).webView;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idle-then-check with 10 ms sleeps give about 5 s. It returns true as soon
        // as the condition holds and false at the end without throwing, so callers must assert the
        // result where it matters.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the main looper until the WebView was told to load a URL other than before. */
    public static String awaitLoad(WebView webView, String before) throws InterruptedException {
        // The await result is ignored on purpose. If nothing new loads in 5 s, the last URL is
        // returned as is (null, or equal to before), and the caller's assertEquals reports the
        // failure. Example: after a redirect from HOME to PAID, awaitLoad(webView, HOME) returns
        // PAID.
        await(() -> shadowOf(webView).getLastLoadedUrl() != null && !shadowOf(webView).getLastLoadedUrl().equals(before));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Lets background work finish, for checks that nothing happened. */
    public static void settle() throws InterruptedException {
        // The condition never holds, so this always takes the full 5 s; callers then check that
        // nothing changed.
        await(() -> false);
    }

    public static void installWebView(String versionName) {
        // Only the package name and version string are set. The screen decides its client from
        // this version: 75.0.3770.101 gets the modern client, and with no package installed it
        // gets the legacy one.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webViewPackage);
    }

    public static WebResourceRequest request(String url) {
        // Always a main-frame GET with a gesture, no redirect and no headers; only the URL varies
        // between calls.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void appStartsKoinOnceAndStopsItOnTerminate() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Robolectric created the App before the test, so startup has already run. Indices 0
        // through 14 each resolve to a non-null dependency, and index 13 resolves to the app
        // itself.
        assertTrue(StartupState.initialized.get());
        for (int index = 0; index <= 14; index++) {
            assertNotNull(new DependencyResolver(app, index).invoke());
        }
        assertTrue(new DependencyResolver(app, 13).invoke() == app);
        // A second onCreate in the same process must throw KoinAppAlreadyStartedException.
        // Catching Throwable lets the check see whatever was thrown. After onTerminate clears the
        // global Koin, onCreate can start it again, and app.getKoin is the global instance.
        try {
            app.onCreate();
            fail("a second start in the process");
        } catch (Throwable expected) {
            assertTrue(expected instanceof KoinAppAlreadyStartedException);
        }
        app.onTerminate();
        assertNull(GlobalContext.INSTANCE.getOrNull());
        app.onCreate();
        assertTrue(app.getKoin() == GlobalContext.INSTANCE.get());
    }

    @Test
    public void foregroundFollowsTheProcessLifecycle() throws InterruptedException {
        // Clearing the static AppInitializer lets the provider build a new one and run the startup
        // initializers for this test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        App app = (App) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(app.isForeground);
        controller.pause().stop().destroy();
        // ProcessLifecycleOwner delays its stop event after the last activity stops, so the looper
        // is advanced 800 ms before foreground is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        assertFalse(app.isForeground);
        assertFalse(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED));
    }

    @Test
    public void mainScreenIsWiredAndLoadsHomeWithCookies() throws InterruptedException {
        // LoginState is fetched from Koin by its Kotlin class and given a session cookie before
        // launch, so the first load carries it.
        LoginState loginState = GlobalContext.INSTANCE.get().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LoginState.class), null, null);
        loginState.values = Collections.singletonList("session=abc");
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        WebView webView = webView(activity);
        // No WebView package is installed, so the legacy client is chosen.
        assertTrue(shadowOf(webView).getWebViewClient() instanceof LegacyWebClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof ChooserPermissionCallback);
        assertTrue(shadowOf(webView).getDownloadListener() instanceof DownloadStartListener);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
        assertNotNull(activity.signInClient);
        assertEquals("https://www.site.example/app/home", awaitLoad(webView, null));
        // The home load sets both the platform cookie and the session cookie from LoginState.
        assertTrue(CookieManager.getInstance().getCookie("https://www.site.example").contains("app_platform=android"));
        assertTrue(CookieManager.getInstance().getCookie("https://www.site.example").contains("session=abc"));
    }

    @Test
    public void webViewFromVersion75GetsTheModernClientAndNoSilentLoginWhenAsked() {
        installWebView("75.0.3770.101");
        // try_silent_login false leaves signInClient null. VersionParser takes the leading number
        // as major and gives -1 for a version with no number.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("try_silent_login", false)).get();
        assertTrue(shadowOf(webView(activity)).getWebViewClient() instanceof ModernWebClient);
        assertNull(activity.signInClient);
        assertEquals(74, VersionParser.parse("74.0.1").major);
        assertEquals(-1, VersionParser.parse("beta").major);
    }

    @Test
    public void pageFromTheIntentActionAndThePausedRule() throws InterruptedException {
        // A VIEW action loads home. A later action such as "editor/12" is used as the path under
        // /app, and a blank action falls back to home.
        ActivityController<MainActivity> controller = launch(new Intent("android.intent.action.VIEW"));
        WebView webView = webView(controller.get());
        String home = awaitLoad(webView, null);
        assertEquals("https://www.site.example/app/home", home);
        controller.newIntent(new Intent("editor/12"));
        assertEquals("https://www.site.example/app/editor/12", awaitLoad(webView, home));
        controller.newIntent(new Intent(" "));
        assertEquals("https://www.site.example/app/home", awaitLoad(webView, "https://www.site.example/app/editor/12"));
        // Running pageFinishedHandler leaves the view model paused. While paused, a request whose
        // flag is false loads nothing, which settle confirms. The same request with true loads the
        // account page.
        controller.get().viewModel.pageFinishedHandler.invoke();
        assertTrue(controller.get().viewModel.isPaused);
        controller.get().viewModel.submitRequest(new IntentRequest(new Intent("account"), false));
        settle();
        assertEquals("https://www.site.example/app/home", shadowOf(webView).getLastLoadedUrl());
        controller.get().viewModel.submitRequest(new IntentRequest(new Intent("account"), true));
        assertEquals("https://www.site.example/app/account", awaitLoad(webView, home));
    }
}
