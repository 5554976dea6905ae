/*
 * Coroutine body that shows the generic content error message as a long Toast over the main
 * activity, skipping it if no activity is attached.
 */
package app.flow;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowErrorToastContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainInteractor presenter;

    /**
     * Only the interactor is captured. The activity is looked up when the body runs, so it sees
     * whichever view is attached at that moment.
     */
    public ShowErrorToastContinuation(MainInteractor mainInteractor, Continuation continuation) {
        super(2, continuation);
        this.presenter = mainInteractor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowErrorToastContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ActivityRef activityRef = this.presenter.viewRef.activity;
        if (activityRef != null) {
            // Duration 1 is Toast.LENGTH_LONG; the cast requires the ActivityRef to be a
            // MainActivity.
            Toast.makeText((MainActivity) activityRef, R.string.content_error, 1).show();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowErrorToastContinuation(this.presenter, continuation);
    }
}
