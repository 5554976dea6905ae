/*
 * Reports a content error at most once until the interactor's hasError flag is cleared. The first
 * report sets the flag, shows a long toast and replaces the loading overlay with the content view.
 * Later calls return Unit without doing anything. The error code argument is cast but not
 * otherwise used.
 */
package app.flow;

import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.MainView;
import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowErrorHandler extends Lambda implements Function1 {
    public final MainInteractor interactor;

    public ShowErrorHandler(MainInteractor mainInteractor) {
        super(1);
        this.interactor = mainInteractor;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast fails if a non-Integer is passed. The value is not used after this.
        Integer errorCode = (Integer) value;
        MainInteractor mainInteractor = this.interactor;
        // Repeated errors produce one toast until MainCallback mode 0 or mode 2 clears hasError.
        if (!mainInteractor.hasError) {
            mainInteractor.hasError = true;
            ActivityHolder activityHolder = mainInteractor.viewRef;
            ActivityRef activityRef = activityHolder.activity;
            if (activityRef != null) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText((MainActivity) activityRef, R.string.content_error, 1).show();
            }
            ActivityRef activityRef2 = activityHolder.activity;
            if (activityRef2 != null) {
                MainView mainView = (MainActivity) activityRef2;
                ((ConstraintLayout) ((MainBinding) mainView.getBinding()).loading.root).setVisibility(View.GONE);
                ((MainBinding) mainView.getBinding()).content.setVisibility(View.VISIBLE);
            }
        }
        return Unit.INSTANCE;
    }
}
