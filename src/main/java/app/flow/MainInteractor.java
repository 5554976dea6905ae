package app.flow;

import android.widget.Toast;

import app.base.CoroutineErrorHandler;
import app.config.AppConfig;
import app.download.DownloadState;
import app.download.NetworkMonitor;
import app.download.NetworkStatusListener;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.measurement.m3_2;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import m4.c0_2;

import u6.e0_2;

/**
 * Holds the activity reference and provides download state callbacks.
 */
public final class MainInteractor implements DownloadState, r7.a_2 {
    public final x6.f_2 ioScope;
    public final x6.f_2 mainScope;
    public final CoroutineErrorHandler errorHandler;
    public final ActivityHolder viewRef;
    public final d6.d_2 config;
    public final d6.d_2 purchaseRepository;
    public final d6.d_2 billingRepository;
    public final d6.d_2 cacheStore;
    public final d6.d_2 loginState;
    public final d6.d_2 analytics;
    public final UrlOverrideHandler urlHandler;
    public final MainCallback retryCallback;
    public final MainCallback loginCallback;
    public final ShowErrorHandler errorShower;
    public final MainCallback purchaseCallback;
    public boolean hasError;
    public IntentRequest pendingRequest;
    public boolean isPaused;

    /**
     * The lazies are synchronized, so one resolution happens per holder even under concurrent
     * first reads.
     */
    public MainInteractor(ActivityHolder activityHolder) {
        y6.f_2 dispatcher = e0_2.a;
        u6.t_2 coroutineName = new u6.t_2("MainInteractor");
        dispatcher.getClass();
        this.ioScope = x3.b_2.b(m3_2.l(dispatcher, coroutineName));
        this.mainScope = x3.b_2.b(x6.r_2.a);
        this.errorHandler = new CoroutineErrorHandler(0);
        this.viewRef = activityHolder;
        d6.f_2 lazyMode = d6.f_2.SYNCHRONIZED;
        // MainInteractor only uses indices 0 to 6. Changing an index changes which type the field
        // holds.
        this.config = c0_2.r(lazyMode, new DependencyResolver(this, 0));
        d6.d_2 networkStatus = c0_2.r(lazyMode, new DependencyResolver(this, 1));
        this.purchaseRepository = c0_2.r(lazyMode, new DependencyResolver(this, 2));
        this.billingRepository = c0_2.r(lazyMode, new DependencyResolver(this, 3));
        this.cacheStore = c0_2.r(lazyMode, new DependencyResolver(this, 4));
        this.loginState = c0_2.r(lazyMode, new DependencyResolver(this, 5));
        this.analytics = c0_2.r(lazyMode, new DependencyResolver(this, 6));
        // The network monitor is resolved right away, unlike the other holders. It receives this
        // as its viewModel, so its callbacks reach this interactor during construction.
        NetworkMonitor networkMonitor = (NetworkMonitor) ((NetworkStatusListener) networkStatus.getValue());
        networkMonitor.getClass();
        networkMonitor.viewModel = this;
        // The callbacks are built last, after every field they read is assigned.
        this.urlHandler = new UrlOverrideHandler(this);
        this.retryCallback = new MainCallback(this, 2);
        this.loginCallback = new MainCallback(this, 0);
        this.errorShower = new ShowErrorHandler(this);
        this.purchaseCallback = new MainCallback(this, 1);
    }

    public final AppConfig getConfig() {
        return (AppConfig) this.config.getValue();
    }

    @Override
    public final androidx.fragment.app.h_2 d() {
        return x3.b_2.q();
    }

    public final void handleSignInResult(TaskRequest taskRequest) {
        try {
            // lets the checked exception below be caught
            if (false) {
                throw (b2.c_2) null;
            }
            // A failed sign-in task surfaces as the b2.c_2 caught below and is only logged.
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) taskRequest.task.e();
            c0_2.e(googleSignInAccount, "request.task.getResult(ApiException::class.java)");
            String token = googleSignInAccount.q;
            // With no token, nothing is logged and no sync starts.
            if (token == null) {
                return;
            }
            g8.c_2.a.a("Login successful");
            launchIo(new LoginSyncAction(this, token, taskRequest, null));
        } catch (b2.c_2 exception) {
            g8.c_2.a.c("Login failed (" + exception.getLocalizedMessage() + ")");
        }
    }

    /**
     * Both launchers share errorHandler, so failures in either scope go to the same handler.
     */
    public final void launchIo(m6.p_2 coroutineParent) {
        j6.d_2.y(this.ioScope, this.errorHandler, u6.w_2.DEFAULT, coroutineParent);
    }

    public final void launchMain(m6.p_2 coroutineParent) {
        j6.d_2.y(this.mainScope, this.errorHandler, u6.w_2.DEFAULT, coroutineParent);
    }

    @Override
    public final void showDownloadError(int errorCode) {
        String errorMessage;
        ActivityHolder activityHolder = this.viewRef;
        activityHolder.getClass();
        ActivityRef activityRef = activityHolder.activity;
        if (activityRef != null) {
            // The toast shows for every code. Length 0 is Toast.LENGTH_SHORT.
            Toast.makeText((MainActivity) activityRef, R.string.download_error, 0).show();
        }
        switch (errorCode) {
            case 1000:
                errorMessage = "ERROR_UNKNOWN";
                break;
            case 1001:
                errorMessage = "ERROR_FILE_ERROR";
                break;
            case 1002:
                errorMessage = "ERROR_UNHANDLED_HTTP_CODE";
                break;
            // 1003 has no name: it logs like an unknown code, for example "Error: 1003", and
            // returns early.
            case 1003:
            default:
                g8.c_2.a.c("Error: " + errorCode);
                return;
            case 1004:
                errorMessage = "ERROR_HTTP_DATA_ERROR";
                break;
            case 1005:
                errorMessage = "ERROR_TOO_MANY_REDIRECTS";
                break;
            case 1006:
                errorMessage = "ERROR_INSUFFICIENT_SPACE";
                break;
            case 1007:
                errorMessage = "ERROR_DEVICE_NOT_FOUND";
                break;
            case 1008:
                errorMessage = "ERROR_CANNOT_RESUME";
                break;
            case 1009:
                errorMessage = "ERROR_FILE_ALREADY_EXISTS";
                break;
        }
        g8.c_2.a.c("DownloadFailed: ".concat(errorMessage));
    }

    public final void submitRequest(IntentRequest request) {
        c0_2.f(request, "request");
        // The request is stored even when it is skipped, so pendingRequest always holds the latest
        // one.
        this.pendingRequest = request;
        // When paused and forceReload is false, no CookieSyncAction is launched.
        if (this.isPaused && !request.forceReload) {
            return;
        }
        launchIo(new CookieSyncAction(this, request, null));
    }
}
