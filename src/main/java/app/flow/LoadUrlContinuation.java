package app.flow;

import com.google.android.gms.internal.measurement.m3_2;
import com.telbenor.twa.feature.main.MainActivity;

import binding.MainBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that loads a page, built from the stored path, into the main WebView.
 */
public final class LoadUrlContinuation extends i6.g_2 implements Function2 {

    public final MainInteractor presenter;
    public final String path;

    public LoadUrlContinuation(MainInteractor mainInteractor, String str, Continuation continuation) {
        super(continuation);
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
        m3_2.m(obj);
        MainInteractor mainInteractor = this.presenter;
        ActivityHolder viewRef = mainInteractor.viewRef;
        mainInteractor.getConfig();
        String url = "https://www.site.example/app/" + this.path;
        Intrinsics.checkNotNullParameter(url, "url");
        ActivityRef activityRef = viewRef.activity;
        // With no attached activity, the URL is built but never loaded.
        if (activityRef != null) {
            ((MainBinding) ((MainActivity) activityRef).getBinding()).webView.loadUrl(url);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the same path, so reruns load the same page.
        return new LoadUrlContinuation(this.presenter, this.path, continuation);
    }
}
