/*
 * Acts as the state hub of the main screen. It owns an IO scope and a main-thread scope that share
 * one coroutine error handler, holds the ActivityHolder that all UI work goes through, and
 * resolves its collaborators lazily from the global Koin context. Construction registers the
 * instance with the NetworkMonitor and builds the callback objects that close over it. Those
 * callbacks and the URL handler read and write the shared hasError and isPaused flags, which
 * decide whether errors are shown, retries hide the loader and requests run. Sign-in results,
 * download errors and new requests enter through the public methods and mostly end in coroutines
 * launched on the IO scope.
 */
package app.flow;

import android.widget.Toast;

import app.base.CoroutineErrorHandler;
import app.config.AppConfig;
import app.download.DownloadState;
import app.download.NetworkMonitor;
import app.download.NetworkStatusListener;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

import app.session.CacheStore;
import app.session.LoginState;

import timber.log.Timber;

/**
 * Holds the activity reference and provides download state callbacks.
 */
public final class MainInteractor implements DownloadState, KoinComponent {
    /**
     * Runs on the IO dispatcher, with the coroutine name "MainInteractor" added to its context.
     */
    public final CoroutineScope ioScope;
    public final CoroutineScope mainScope;
    /**
     * Shared by launchIo and launchMain as the handler for uncaught exceptions in launched
     * coroutines.
     */
    public final CoroutineErrorHandler errorHandler;
    /**
     * May hold no activity. Every UI access in this class and its callbacks checks the activity
     * for null first.
     */
    public final ActivityHolder viewRef;
    public final Lazy config;
    public final Lazy downloader;
    public final Lazy billingRepository;
    public final Lazy<CacheStore> cacheStore;
    public final Lazy<LoginState> loginState;
    public final Lazy analytics;
    public final UrlOverrideHandler urlHandler;
    public final MainCallback retryCallback;
    public final MainCallback pageFinishedHandler;
    public final ShowErrorHandler errorShower;
    public final MainCallback renderProcessGoneHandler;
    /**
     * Set by ShowErrorHandler and cleared by MainCallback modes 0 and 2. While it is true, further
     * error reports show nothing.
     */
    public boolean hasError;
    /**
     * Holds the last submitted request, even when submitRequest did not launch it.
     */
    public IntentRequest pendingRequest;
    /**
     * Set by MainCallback mode 0 and cleared by mode 1. RetryTask and submitRequest check it.
     */
    public boolean isPaused;

    public MainInteractor(ActivityHolder activityHolder) {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CoroutineName coroutineName = new CoroutineName("MainInteractor");
        dispatcher.getClass();
        this.ioScope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(coroutineName));
        this.mainScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.errorHandler = new CoroutineErrorHandler(0);
        this.viewRef = activityHolder;
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.config = LazyKt.lazy(lazyMode, new DependencyResolver(this, 0));
        // Kept only as a local because it is resolved immediately below.
        Lazy networkStatus = LazyKt.lazy(lazyMode, new DependencyResolver(this, 1));
        this.downloader = LazyKt.lazy(lazyMode, new DependencyResolver(this, 2));
        this.billingRepository = LazyKt.lazy(lazyMode, new DependencyResolver(this, 3));
        this.cacheStore = LazyKt.lazy(lazyMode, new DependencyResolver(this, 4));
        this.loginState = LazyKt.lazy(lazyMode, new DependencyResolver(this, 5));
        this.analytics = LazyKt.lazy(lazyMode, new DependencyResolver(this, 6));
        // Resolves the listener right away and casts it to NetworkMonitor. Any other bound
        // implementation would fail this cast.
        NetworkMonitor networkMonitor = (NetworkMonitor) ((NetworkStatusListener) networkStatus.getValue());
        networkMonitor.getClass();
        // Registers this instance with the monitor before the callback fields below are assigned.
        networkMonitor.viewModel = this;
        this.urlHandler = new UrlOverrideHandler(this);
        // The mode mapping here is mode 2 for retry, mode 0 for page finished and mode 1 for
        // render process gone.
        this.retryCallback = new MainCallback(this, 2);
        this.pageFinishedHandler = new MainCallback(this, 0);
        this.errorShower = new ShowErrorHandler(this);
        this.renderProcessGoneHandler = new MainCallback(this, 1);
    }

    public final AppConfig getConfig() {
        return (AppConfig) this.config.getValue();
    }

    @Override
    public final Koin getKoin() {
        // DependencyResolver calls this, so every lazy dependency here comes from the global Koin
        // context.
        return GlobalContext.INSTANCE.get();
    }

    public final void handleSignInResult(TaskRequest taskRequest) {
        try {
            // lets the checked exception below be caught
            if (false) {
                throw (ApiException) null;
            }
            // A failed sign-in task surfaces as the ApiException caught below and is only logged.
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ((Task<?>) taskRequest.task).getResult(ApiException.class);
            Intrinsics.checkNotNullExpressionValue(googleSignInAccount, "request.task.getResult(ApiException::class.java)");
            // The account's q field is used as the token. A null value ends the method without
            // logging or launching anything.
            String token = googleSignInAccount.q;
            if (token == null) {
                return;
            }
            Timber.d("Login successful");
            // The token sync runs on the IO scope, with the original request passed along.
            launchIo(new LoginSyncAction(this, token, taskRequest));
        } catch (ApiException exception) {
            Timber.e("Login failed (" + exception.getLocalizedMessage() + ")");
        }
    }

    public final void launchIo(Function2 coroutineParent) {
        // DEFAULT start schedules the coroutine immediately. The errorHandler is added to the
        // scope's context for this launch.
        BuildersKt.launch(this.ioScope, this.errorHandler, CoroutineStart.DEFAULT, coroutineParent);
    }

    /**
     * Same as launchIo, but on the main dispatcher, for work that touches views.
     */
    public final void launchMain(Function2 coroutineParent) {
        BuildersKt.launch(this.mainScope, this.errorHandler, CoroutineStart.DEFAULT, coroutineParent);
    }

    @Override
    public final void showDownloadError(int errorCode) {
        String errorMessage;
        ActivityHolder activityHolder = this.viewRef;
        activityHolder.getClass();
        ActivityRef activityRef = activityHolder.activity;
        if (activityRef != null) {
            // The toast is shown for every code, before the code is mapped. Duration 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText((MainActivity) activityRef, R.string.download_error, 0).show();
        }
        // Maps known codes to names for the log. Example: 1006 logs "DownloadFailed:
        // ERROR_INSUFFICIENT_SPACE". Codes 1003 and unlisted codes log "Error: <code>" and return
        // without the DownloadFailed line.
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
            case 1003:
            default:
                Timber.e("Error: " + errorCode);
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
        Timber.e("DownloadFailed: ".concat(errorMessage));
    }

    public final void submitRequest(IntentRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // The request is stored before the pause check, so a skipped request still remains
        // pending.
        this.pendingRequest = request;
        // Example: with isPaused true and forceReload false, the request is stored only. With
        // forceReload true, CookieSyncAction is launched on the IO scope either way.
        if (this.isPaused && !request.forceReload) {
            return;
        }
        launchIo(new CookieSyncAction(this, request));
    }
}
