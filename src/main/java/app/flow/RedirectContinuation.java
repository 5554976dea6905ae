/*
 * Coroutine body that loads a given URL in the main activity's WebView when an activity is
 * attached, and otherwise does nothing.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.telbenor.twa.feature.main.MainActivity;

import binding.MainBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RedirectContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainInteractor presenter;

    public final String redirectUrl;

    /**
     * redirectUrl is stored without a check; a null value only fails later, inside invokeSuspend.
     */
    public RedirectContinuation(MainInteractor mainInteractor, String str, Continuation continuation) {
        super(2, continuation);
        this.presenter = mainInteractor;
        this.redirectUrl = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RedirectContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ActivityHolder viewRef = this.presenter.viewRef;
        String redirectUrl = this.redirectUrl;
        // This check throws on a null redirectUrl before the activity is looked at, so a null URL
        // fails the coroutine whether or not a view is attached.
        Intrinsics.checkNotNullParameter(redirectUrl, "redirectUrl");
        ActivityRef activityRef = viewRef.activity;
        // Without an attached activity the redirect is dropped, and nothing is stored to retry it.
        if (activityRef != null) {
            ((MainBinding) ((MainActivity) activityRef).getBinding()).webView.loadUrl(redirectUrl);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RedirectContinuation(this.presenter, this.redirectUrl, continuation);
    }
}
