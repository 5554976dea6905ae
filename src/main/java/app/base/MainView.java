/*
 * Base for screens: onCreate inflates the layout from getLayoutId, makes it the content view and
 * keeps the binding that getBinding returns.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;

import com.telbenor.twa.DataBinderMapperImpl;

/**
 * A screen that inflates its layout and binds it through the app's DataBinderMapperImpl.
 */
public abstract class MainView extends ComponentActivity {
    private ViewDataBinding binding;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is read twice here and must return the same id each time; getBinding is null
        // before onCreate has run.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(root);
        binding = new DataBinderMapperImpl().b(root, getLayoutId());
    }

    public final ViewDataBinding getBinding() {
        return binding;
    }
}
