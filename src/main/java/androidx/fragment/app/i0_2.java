package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

/**
 * MainActivity's back callback: goes back in the WebView's history while it can; otherwise it
 * turns itself off and back leaves as usual.
 */
public final class i0_2 extends OnBackPressedCallback {
    public final MainActivity activity;

    public i0_2(MainActivity activity) {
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
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
