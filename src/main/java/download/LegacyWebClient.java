/*
 * The old callback has no request, so every error it reports goes to errorHandler with its code.
 */
package download;

import android.webkit.WebView;

/**
 * The client for WebViews before major version 75: main-frame load errors arrive in the old form.
 */
public final class LegacyWebClient extends BaseWebClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorHandler.invoke(errorCode);
    }
}
