package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the data binding runtime's mapper (not served here): binds a root view (b) or a
 * set of views (c) inflated from a layout.
 */
public abstract class DataBinderMapper {
    public abstract List<DataBinderMapper> collectDependencies();

    public abstract ViewDataBinding b(View view, int layoutId);

    public abstract ViewDataBinding c(View[] views, int layoutId);
}
