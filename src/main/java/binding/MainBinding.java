/*
 * Holds the three views of the main layout as final fields, set once by the subclass constructor;
 * loading is a nested binding rather than a plain view.
 */
package binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout activity_main: the WebView, the content that holds it and the loading part.
 */
public abstract class MainBinding extends ViewDataBinding {
    public final WebView webView;
    public final ViewDataBinding loading;
    public final View content;

    protected MainBinding(View root, WebView webView, ViewDataBinding loading, View content) {
        super(root);
        this.webView = webView;
        this.loading = loading;
        this.content = content;
    }
}
