/*
 * Forwards to the handlers that BaseWebClient holds.
 */
package download;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The client for WebViews from major version 75: main-frame load errors, and a render process
 * that is gone, which restarts the screen.
 */
public final class ModernWebClient extends BaseWebClient {
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource errors are ignored; only a failed page reaches errorHandler.
        if (request.isForMainFrame()) {
            errorHandler.invoke(error.getErrorCode());
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        renderProcessGoneHandler.invoke();
        // Returning true tells the system the app handled the loss, so the system does not kill
        // the app.
        return true;
    }
}
