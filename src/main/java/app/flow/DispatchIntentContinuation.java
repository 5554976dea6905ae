/*
 * Coroutine body that wraps an Intent in an IntentRequest with forceReload set to true and submits
 * it to the MainInteractor; it never suspends and finishes with Unit.
 */
package app.flow;

import android.content.Intent;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DispatchIntentContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainInteractor presenter;
    public final Intent intent;

    public DispatchIntentContinuation(MainInteractor mainInteractor, Intent intent, Continuation continuation) {
        super(2, continuation);
        this.presenter = mainInteractor;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each launch goes through create, which copies presenter and intent into a fresh instance
        // bound to the new continuation, so each run gets its own instance.
        return ((DispatchIntentContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed result, so submitRequest only runs on a
        // successful resume.
        ResultKt.throwOnFailure(obj);
        this.presenter.submitRequest(new IntentRequest(this.intent, true));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DispatchIntentContinuation(this.presenter, this.intent, continuation);
    }
}
