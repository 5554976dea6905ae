/*
 * Coroutine body that forwards an already built IntentRequest, unchanged, to
 * MainInteractor.submitRequest; unlike the intent variant it keeps whatever forceReload the caller
 * set.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DispatchRequestContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainInteractor presenter;
    public final IntentRequest request;

    /**
     * Both values are stored as given, with no null checks, and create copies them into each new
     * instance.
     */
    public DispatchRequestContinuation(MainInteractor mainInteractor, IntentRequest intentRequest, Continuation continuation) {
        super(2, continuation);
        this.presenter = mainInteractor;
        this.request = intentRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DispatchRequestContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before the request is submitted, so nothing
        // is dispatched after an error.
        ResultKt.throwOnFailure(obj);
        this.presenter.submitRequest(this.request);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DispatchRequestContinuation(this.presenter, this.request, continuation);
    }
}
