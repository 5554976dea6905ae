/*
 * Coroutine body that reports a failed payment. It logs the redirect URL, turns the
 * BillingException's PurchaseError into a message resource and shows that message as a short
 * Toast. It then loads the redirect URL in the WebView when one is given, and changes nothing on
 * screen if no activity is attached.
 */
package app.flow;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import app.download.BillingException;
import app.download.PurchaseError;
import app.base.MainView;
import binding.MainBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.NoWhenBranchMatchedException;
import timber.log.Timber;

public final class PaymentErrorContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String redirectUrl;

    public final MainInteractor presenter;

    public final BillingException errorInfo;

    /**
     * redirectUrl may be null, which leaves the current page in place; errorInfo must carry a
     * non-null errorType or invokeSuspend throws.
     */
    public PaymentErrorContinuation(String str, MainInteractor mainInteractor, BillingException paymentErrorInfo, Continuation continuation) {
        super(2, continuation);
        this.redirectUrl = str;
        this.presenter = mainInteractor;
        this.errorInfo = paymentErrorInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentErrorContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        String str = "redirectOnFailedUrl: " + this.redirectUrl;
        ResultKt.throwOnFailure(obj);
        // Logging happens after throwOnFailure, so a failed resume logs nothing.
        Timber.d(str);
        ActivityHolder viewRef = this.presenter.viewRef;
        PurchaseError errorType = this.errorInfo.errorType;
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        int messageId;
        // Each of the five listed error types maps to its own string; any other constant hits the
        // default and throws NoWhenBranchMatchedException before anything is shown.
        switch (errorType) {
            case PurchaseFailed:
                messageId = R.string.payment_error_purchase_failed;
                break;
            case PurchaseCanceled:
                messageId = R.string.payment_error_canceled;
                break;
            case CanNotMakePayments:
                messageId = R.string.payment_error_can_not_make_payments;
                break;
            case ProductNotFound:
                messageId = R.string.payment_error_product_not_found;
                break;
            case Disconnected:
                messageId = R.string.payment_error_disconnected;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ActivityRef activityRef = viewRef.activity;
        // The message is resolved before this check, so an unmapped error type throws even when no
        // activity is attached.
        if (activityRef != null) {
            MainView mainView = (MainActivity) activityRef;
            // Duration 0 is Toast.LENGTH_SHORT, and the Toast is queued before the redirect load
            // starts.
            Toast.makeText(mainView, messageId, 0).show();
            if (this.redirectUrl != null) {
                ((MainBinding) mainView.getBinding()).webView.loadUrl(this.redirectUrl);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaymentErrorContinuation(this.redirectUrl, this.presenter, this.errorInfo, continuation);
    }
}
