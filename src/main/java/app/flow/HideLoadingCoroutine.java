package app.flow;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.MainView;
import app.databinding.MainBinding;

import com.google.android.gms.internal.measurement.m3_2;
import com.telbenor.twa.feature.main.MainActivity;

/**
 * Hides the loading view and shows the content. RetryTask launches it through launchMain.
 */
public final class HideLoadingCoroutine extends i6.g_2 implements m6.p_2 {
    public final MainInteractor interactor;

    public HideLoadingCoroutine(MainInteractor mainInteractor, g6.d_2 continuation) {
        super(continuation);
        this.interactor = mainInteractor;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        // Builds a fresh instance for the given continuation and runs it with the unit value.
        return ((HideLoadingCoroutine) create((u6.u_2) scope, (g6.d_2) continuation)).invokeSuspend(d6.m.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h6.a_2 coroutineSuspended = h6.a_2.COROUTINE_SUSPENDED;
        m3_2.m(result);
        // The activity is read when the coroutine runs, so one detached during the retry delay is
        // skipped.
        ActivityRef activityRef = this.interactor.viewRef.activity;
        if (activityRef != null) {
            MainView mainView = (MainActivity) activityRef;
            ((ConstraintLayout) ((MainBinding) mainView.getBinding()).loading.root).setVisibility(View.GONE);
            ((MainBinding) mainView.getBinding()).content.setVisibility(View.VISIBLE);
        }
        return d6.m.a;
    }

    @Override
    public final g6.d_2 create(Object value, g6.d_2 continuation) {
        return new HideLoadingCoroutine(this.interactor, continuation);
    }
}
