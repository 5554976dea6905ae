/*
 * MainActivity fills the public handler fields through the setters, and the WebView's callbacks
 * invoke them. Subclasses add the error callbacks, which use errorHandler and
 * renderProcessGoneHandler. Every handler a callback uses must be set before the WebView reports
 * events.
 */
package download;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbenor.twa.feature.main.MainActivity;
import com.telbenor.twa.feature.main.WebViewBackCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Turns the WebView's events into the handlers that MainActivity sets: page started, page finished
 * (which also lets the back callback act while the WebView can go back) and URL loading.
 */
public abstract class BaseWebClient extends WebViewClient {
    public MainActivity activity;
    public WebViewBackCallback backCallback;
    /**
     * These are raw Kotlin function types. pageStarted and pageFinished take nothing; urlLoading
     * takes the activity and the request and returns a Boolean; error takes the code.
     */
    public Function0 pageStartedHandler;
    public Function0 pageFinishedHandler;
    public Function2 urlLoadingHandler;
    public Function1 errorHandler;
    public Function0 renderProcessGoneHandler;

    public final void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public final void setBackCallback(WebViewBackCallback backCallback) {
        this.backCallback = backCallback;
    }

    public final void setPageStartedHandler(Function0 handler) {
        this.pageStartedHandler = handler;
    }

    public final void setPageFinishedHandler(Function0 handler) {
        this.pageFinishedHandler = handler;
    }

    public final void setUrlLoadingHandler(Function2 handler) {
        this.urlLoadingHandler = handler;
    }

    public final void setErrorHandler(Function1 handler) {
        this.errorHandler = handler;
    }

    public final void setRenderProcessGoneHandler(Function0 handler) {
        this.renderProcessGoneHandler = handler;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStartedHandler.invoke();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Enabling only while history exists hands back control to the WebView after
        // WebViewBackCallback turned itself off at the start of history.
        backCallback.setEnabled(view.canGoBack());
        pageFinishedHandler.invoke();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The handler's Boolean is unboxed; true keeps the WebView from loading the URL itself.
        return (Boolean) urlLoadingHandler.invoke(activity, request);
    }
}
