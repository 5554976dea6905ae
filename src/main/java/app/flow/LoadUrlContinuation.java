/*
 * Coroutine body that builds a page URL by appending a path to a fixed base address and loads it
 * in the main activity's WebView, if an activity is attached.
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

public final class LoadUrlContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainInteractor presenter;
    public final String path;

    public LoadUrlContinuation(MainInteractor mainInteractor, String str, Continuation continuation) {
        super(2, continuation);
        this.presenter = mainInteractor;
        this.path = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadUrlContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainInteractor mainInteractor = this.presenter;
        ActivityHolder viewRef = mainInteractor.viewRef;
        mainInteractor.getConfig();
        // The path is appended as is, with no encoding and no extra separator, so a path of "a/b"
        // yields the base followed by "a/b"; a null path gives the text "null".
        String url = "https://www.site.example/app/" + this.path;
        Intrinsics.checkNotNullParameter(url, "url");
        ActivityRef activityRef = viewRef.activity;
        // A null ActivityRef means no view is attached, and the load is skipped without error;
        // otherwise the ref must be a MainActivity or the cast throws.
        if (activityRef != null) {
            ((MainBinding) ((MainActivity) activityRef).getBinding()).webView.loadUrl(url);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadUrlContinuation(this.presenter, this.path, continuation);
    }
}
