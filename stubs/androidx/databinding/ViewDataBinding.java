package androidx.databinding;

import android.view.View;

/** Stand-in for the data binding runtime's binding (not served here): the bound root view. */
public class ViewDataBinding {
    public final View root;

    public ViewDataBinding(View root) {
        this.root = root;
    }
}
