/*
 * Fills MainBinding by looking up webView, loading and content by id in the inflated root.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.cv.resumedia.twa.R;

public final class MainBindingImpl extends MainBinding {
    public MainBindingImpl(View root) {
        super(root, root.findViewById(R.id.webView), new ViewDataBinding(root.findViewById(R.id.loading)), root.findViewById(R.id.content));
    }
}
