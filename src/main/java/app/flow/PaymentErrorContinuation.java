package app.flow;

import android.widget.Toast;

import com.google.android.gms.internal.measurement.m3_2;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import app.download.PaymentErrorInfo;
import app.download.PaymentErrorType;
import binding.MainBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import ui.MainView;

/**
 * Coroutine body that reports a payment error as a toast and then optionally redirects.
 */
public final class PaymentErrorContinuation extends i6.g_2 implements Function2 {

    /**
     * May be null, in which case only the toast is shown.
     */
    public final String redirectUrl;

    public final MainInteractor presenter;

    public final PaymentErrorInfo errorInfo;

    public PaymentErrorContinuation(String str, MainInteractor mainInteractor, PaymentErrorInfo paymentErrorInfo, Continuation continuation) {
        super(continuation);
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
        // The message is logged whether or not an activity is attached.
        String str = "redirectOnFailedUrl: " + this.redirectUrl;
        m3_2.m(obj);
        g8.c_2.a.a(str);
        ActivityHolder viewRef = this.presenter.viewRef;
        PaymentErrorType errorType = this.errorInfo.errorType;
        // A null error type fails here, before the switch.
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        int messageId;
        // Each known error type maps to its own message. Any other constant throws, so a new type
        // needs a case here.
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
                throw new androidx.fragment.app.w_2((Object) null);
        }
        // Both the toast and the redirect need an attached activity. Without one, only the log
        // line happens.
        ActivityRef activityRef = viewRef.activity;
        if (activityRef != null) {
            MainView mainView = (MainActivity) activityRef;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(mainView, messageId, 0).show();
            // The redirect starts right after the toast, so the toast stays visible while the page
            // loads.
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
