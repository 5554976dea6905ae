/*
 * Enabled from the start; BaseWebClient enables it again after each page while the WebView has
 * history.
 */
package com.telbenor.twa.feature.main;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import binding.MainBinding;

/**
 * MainActivity's back callback: goes back in the WebView's history while it can; otherwise it
 * turns itself off and back leaves as usual.
 */
public final class WebViewBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public WebViewBackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = ((MainBinding) activity.getBinding()).webView;
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Disabling it before re-dispatching stops the dispatcher from calling this callback again
        // in a loop, so the next callback or the activity's default handling runs.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
