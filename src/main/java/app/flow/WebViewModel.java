/*
 * Immutable bundle of everything the main screen needs to set up its WebView: page and chrome
 * clients, permission result listeners, the activity result handler, the download receiver, two
 * feature flags and the Google sign-in client ID. It is compared, hashed and printed by all eight
 * fields, so two models built from equal parts are equal. DownloadStartListener reads its download
 * receiver to reach the downloader.
 */
package app.flow;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.util.List;

import app.download.ActivityResultHandler;
import app.download.DownloadReceiver;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewModel {

    public final WebViewClient webViewClient;

    public final WebChromeClient webChromeClient;

    /**
     * A raw List with no element type. Equality and hashing use the list's own equals and
     * hashCode, so both order and contents count.
     */
    public final List permissionsResultListeners;

    public final ActivityResultHandler activityResultListener;

    public final DownloadReceiver downloadListener;
    public final boolean enableDebugging;
    public final boolean trySilentLogin;

    public final String googleSignInClientId;

    /**
     * Every object argument is null-checked and throws if null. The two booleans are
     * enableDebugging then trySilentLogin, in that order, so swapping them at a call site still
     * compiles.
     */
    public WebViewModel(WebViewClient webViewClient2, WebChromeClient webChromeClient2, List list, ActivityResultHandler activityResultHandler, DownloadReceiver downloadReceiver, boolean z, boolean z2, String str) {
        Intrinsics.checkNotNullParameter(webViewClient2, "webViewClient");
        Intrinsics.checkNotNullParameter(webChromeClient2, "webChromeClient");
        Intrinsics.checkNotNullParameter(list, "permissionsResultListeners");
        Intrinsics.checkNotNullParameter(activityResultHandler, "activityResultListener");
        Intrinsics.checkNotNullParameter(downloadReceiver, "downloadListener");
        Intrinsics.checkNotNullParameter(str, "googleSignInClientId");
        this.webViewClient = webViewClient2;
        this.webChromeClient = webChromeClient2;
        this.permissionsResultListeners = list;
        this.activityResultListener = activityResultHandler;
        this.downloadListener = downloadReceiver;
        this.enableDebugging = z;
        this.trySilentLogin = z2;
        this.googleSignInClientId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebViewModel)) {
            return false;
        }
        WebViewModel webViewModel = (WebViewModel) obj;
        if (!Intrinsics.areEqual(this.webViewClient, webViewModel.webViewClient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.webChromeClient, webViewModel.webChromeClient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permissionsResultListeners, webViewModel.permissionsResultListeners)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activityResultListener, webViewModel.activityResultListener)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloadListener, webViewModel.downloadListener)) {
            return false;
        }
        if (this.enableDebugging != webViewModel.enableDebugging) {
            return false;
        }
        if (this.trySilentLogin != webViewModel.trySilentLogin) {
            return false;
        }
        if (!Intrinsics.areEqual(this.googleSignInClientId, webViewModel.googleSignInClientId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order: each step multiplies by 31 and adds the next
        // hash, and a boolean adds 1 when true and 0 when false.
        int hashCode = ((((((((this.webViewClient.hashCode() * 31) + this.webChromeClient.hashCode()) * 31) + this.permissionsResultListeners.hashCode()) * 31) + this.activityResultListener.hashCode()) * 31) + this.downloadListener.hashCode());
        boolean z = this.enableDebugging;
        int i = 1;
        int i2 = 1;
        if (!z) {
            i2 = z ? 1 : 0;
        }
        int i3 = (hashCode * 31) + i2;
        boolean z2 = this.trySilentLogin;
        if (!z2) {
            i = z2 ? 1 : 0;
        }
        // Flipping trySilentLogin changes the hash by 31, since its 0 or 1 is multiplied once
        // more. Flipping enableDebugging changes it by 961, as it is multiplied twice, with int
        // wraparound on overflow.
        return (((i3 * 31) + i) * 31) + this.googleSignInClientId.hashCode();
    }

    @Override
    public final String toString() {
        WebViewClient webViewClient2 = this.webViewClient;
        WebChromeClient webChromeClient2 = this.webChromeClient;
        List list = this.permissionsResultListeners;
        ActivityResultHandler activityResultHandler = this.activityResultListener;
        DownloadReceiver downloadListener2 = this.downloadListener;
        boolean z = this.enableDebugging;
        boolean z2 = this.trySilentLogin;
        String str = this.googleSignInClientId;
        // The text form includes the sign-in client ID, so logging the model also writes that ID.
        return "ViewModel(webViewClient=" + webViewClient2 + ", webChromeClient=" + webChromeClient2 + ", permissionsResultListeners=" + list + ", activityResultListener=" + activityResultHandler + ", downloadListener=" + downloadListener2 + ", enableDebugging=" + z + ", trySilentLogin=" + z2 + ", googleSignInClientId=" + str + ')';
    }
}
