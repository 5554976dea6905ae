/*
 * Hides the loading overlay and shows the content view of the attached MainActivity, as a
 * coroutine body that RetryTask launches on the main scope. If no activity is attached at run
 * time, it does nothing and still completes. It has no suspension points, so it finishes in a
 * single invokeSuspend step.
 */
package app.flow;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.MainView;
import binding.MainBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.telbenor.twa.feature.main.MainActivity;

public final class HideLoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainInteractor interactor;

    public HideLoadingCoroutine(MainInteractor mainInteractor, Continuation continuation) {
        // Arity 2 covers the scope and continuation passed to invoke().
        super(2, continuation);
        this.interactor = mainInteractor;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation builds a fresh instance through create() and runs its body with Unit as
        // the initial result.
        return ((HideLoadingCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        ResultKt.throwOnFailure(result);
        ActivityRef activityRef = this.interactor.viewRef.activity;
        // The activity reference is read when the coroutine runs, not when it was scheduled. A
        // detached activity at that moment skips the view changes.
        if (activityRef != null) {
            MainView mainView = (MainActivity) activityRef;
            ((ConstraintLayout) ((MainBinding) mainView.getBinding()).loading.root).setVisibility(View.GONE);
            ((MainBinding) mainView.getBinding()).content.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies only the interactor into the new instance. The value argument is ignored.
        return new HideLoadingCoroutine(this.interactor, continuation);
    }
}
