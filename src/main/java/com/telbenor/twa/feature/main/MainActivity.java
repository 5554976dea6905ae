/*
 * Hosts the app's WebView and wires it to a MainInteractor that reaches this activity through an
 * ActivityHolder. onCreate picks a modern or legacy WebViewClient based on the installed system
 * WebView's major version and routes the interactor's page, URL, error and render handlers into
 * it. It also sets up file choosing, downloads and permission callbacks, and, unless the launching
 * intent turns it off, starts a Google silent sign-in whose task ends in
 * viewModel.handleSignInResult. Interactive sign-in results reach the same method through
 * onActivityResult with request code 102, and onNewIntent and onResume pass intents to
 * submitRequest.
 */
package com.telbenor.twa.feature.main;

import download.BaseWebClient;
import download.ChooserPermissionCallback;
import app.download.CoverLetterDownloader;
import app.download.DownloadReceiver;
import app.download.ActivityResultHandler;
import download.LegacyWebClient;
import download.ModernWebClient;
import app.download.PermissionCallback;
import app.download.PermissionResultHandler;

import app.flow.ActivityHolder;
import app.flow.ActivityRef;
import app.flow.DownloadStartListener;
import app.flow.IntentRequest;
import app.flow.MainInteractor;
import app.flow.FileChooserListener;
import app.flow.TaskRequest;
import app.flow.WebViewModel;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;

import apiclient.ApiClientHandle;
import apiclient.ImmediateResult;
import apiclient.PendingResultWrapper;

import app.base.MainView;

import binding.MainBinding;

import bridge.TaskBridgeListener;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import kotlin.collections.CollectionsKt;

import common.TaskFactory;
import common.VersionParser;

import androidx.activity.result.contract.ActivityResultContracts;

import convert.ResultConverter;

import fr.cv.resumedia.twa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import logging.Logger;

import preconditions.Checks;

import signin.SignInClient;
import signin.SignInResult;

import signinstore.SignInHelper;
import signinstore.SignInStorage;
import signinstore.SilentSignInCall;

import java.util.Objects;

import task.PendingTask;
import task.TaskSource;

public final class MainActivity extends MainView implements ActivityRef {
    public static final int NONE;
    /**
     * Filled in onCreate with the chrome client and the downloader, and null until then, which
     * onRequestPermissionsResult checks for.
     */
    public List permissionCallbacks;
    /**
     * Set in onCreate from the WebViewModel, wrapping imageFileLauncher.
     */
    public ActivityResultHandler imageFileChooser;
    /**
     * Set only when a silent sign-in is attempted; otherwise it stays null.
     */
    public SignInClient signInClient;
    /**
     * Built at construction with a holder pointing back at this activity; onCreate reads that
     * activity back from holder.activity.
     */
    public final MainInteractor viewModel = new MainInteractor(new ActivityHolder(this));
    public final int layoutId;
    /**
     * Given to the web client in onCreate and added to the back-press dispatcher at the end of it.
     */
    public final WebViewBackCallback onBackPressedCallback;
    public final ActivityResultLauncher imageFileLauncher;

    static {
        NONE = 0;
    }

    public MainActivity() {
        layoutId = R.layout.activity_main;
        onBackPressedCallback = new WebViewBackCallback(this);
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        FileChooserListener callback = new FileChooserListener(this);
        // Registered in the constructor because AndroidX requires activity-result launchers to be
        // registered before the activity starts; picked content goes to FileChooserListener.
        imageFileLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //result of the interactive Google sign-in
        if (requestCode != 102) {
            return; //early exit
        }
        Logger logger = SignInHelper.logger;
        Status fallbackStatus = Status.v;
        SignInResult result;
        // A null intent gives a result with no account and the fallback status; with data present,
        // the account extra decides which status is kept.
        if (data == null) {
            result = new SignInResult(null, fallbackStatus);
        } else {
            Status status = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (account == null) {
                // With no account, the status extra is kept if present, else the fallback status
                // is used.
                result = new SignInResult(null, status != null ? status : fallbackStatus);
            } else {
                result = new SignInResult(account, Status.t);
            }
        }
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Status resultStatus = result.status;
        GoogleSignInAccount signedIn;
        PendingTask task;
        // A task carrying the account is built only when both conditions hold; otherwise the task
        // fails with the status turned into an exception.
        if (resultStatus.p <= 0 && (signedIn = result.account) != null) {
            task = TaskFactory.forResult(signedIn);
        } else {
            task = TaskFactory.forException(Checks.toException(resultStatus));
        }
        // The WebView's current URL is paired with the task before it is handed to the interactor.
        TaskRequest taskRequest = new TaskRequest(task, ((MainBinding) getBinding()).webView.getUrl());
        viewModel.handleSignInResult(taskRequest);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainInteractor interactor = viewModel;
        WebViewBackCallback backCallback = onBackPressedCallback;
        ActivityResultLauncher launcher = imageFileLauncher;
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = getApplicationInfo();
        Intent intent = getIntent();
        // Silent login is on by default; only an intent extra try_silent_login set to false turns
        // it off.
        boolean trySilentLogin = intent.getBooleanExtra("try_silent_login", true);
        // Stays -1 if the WebView package is not found, which is below 75 and so selects
        // LegacyWebClient.
        int webViewMajorVersion = -1;
        try {
            String versionName = packageManager.getPackageInfo("com.google.android.webview", 0).versionName;
            // For example, a parsed major of 80 passes the 80 >= 75 check below and selects
            // ModernWebClient, while 74 selects the legacy client.
            webViewMajorVersion = VersionParser.parse(versionName).major;
        } catch (PackageManager.NameNotFoundException e) {
            //no system WebView package found, the legacy client is used
        }
        //pick the client matching the installed WebView version
        BaseWebClient webClient;
        // Each client is held twice: as BaseWebClient for the setters below and as WebViewClient
        // for installing on the WebView.
        WebViewClient client;
        if (webViewMajorVersion >= 75) {
            ModernWebClient modernClient = new ModernWebClient();
            webClient = modernClient;
            client = modernClient;
        } else {
            LegacyWebClient legacyClient = new LegacyWebClient();
            webClient = legacyClient;
            client = legacyClient;
        }
        // These setters route page start, page finish, URL loading, errors and render-process loss
        // to the interactor's handlers.
        webClient.setActivity(this);
        webClient.setBackCallback(backCallback);
        webClient.setPageStartedHandler(interactor.retryCallback);
        webClient.setPageFinishedHandler(interactor.pageFinishedHandler);
        webClient.setUrlLoadingHandler(interactor.urlHandler);
        webClient.setErrorHandler(interactor.errorShower);
        webClient.setRenderProcessGoneHandler(interactor.renderProcessGoneHandler);
        ActivityResultHandler fileChooser = new ActivityResultHandler(launcher);
        // Serves as the WebChromeClient and also as the first entry in the permission callback
        // list below.
        ChooserPermissionCallback chromeClient = new ChooserPermissionCallback(this, fileChooser);
        ((CoverLetterDownloader) (PermissionResultHandler) interactor.downloader.getValue()).interactor = interactor;
        ActivityHolder holder = interactor.viewRef;
        // Permission results are fanned out in this order: the chrome client first, then the
        // downloader.
        List handlers = CollectionsKt.listOf(new PermissionCallback[]{chromeClient, (PermissionResultHandler) interactor.downloader.getValue()});
        DownloadReceiver downloadListener = ((CoverLetterDownloader) (PermissionResultHandler) interactor.downloader.getValue()).downloadListener;
        //ApplicationInfo.FLAG_DEBUGGABLE
        boolean debuggable = (applicationInfo.flags & 2) != 0;
        interactor.getConfig();
        ActivityRef activityRef = holder.activity;
        // When holder.activity is null, all WebView setup and sign-in below are skipped, but the
        // back callback is still added.
        if (activityRef != null) {
            WebViewModel config = new WebViewModel(client, chromeClient, handlers, fileChooser, downloadListener, debuggable,
                    trySilentLogin, "000000000000-placeholder.apps.googleusercontent.com");
            MainActivity activity = (MainActivity) activityRef;
            activity.permissionCallbacks = config.permissionsResultListeners;
            activity.imageFileChooser = config.activityResultListener;
            ((MainBinding) activity.getBinding()).webView.setWebViewClient(config.webViewClient);
            ((MainBinding) activity.getBinding()).webView.setDownloadListener(new DownloadStartListener(config, activity));
            ((MainBinding) activity.getBinding()).webView.setWebChromeClient(config.webChromeClient);
            // Content debugging is only ever turned on here, and only for debuggable builds.
            if (config.enableDebugging) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            ((MainBinding) activity.getBinding()).webView.getSettings().setDomStorageEnabled(true);
            ((MainBinding) activity.getBinding()).webView.getSettings().setJavaScriptEnabled(true);
            ((MainBinding) activity.getBinding()).webView.getSettings().setAllowFileAccess(true);
            ((MainBinding) activity.getBinding()).webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            if (config.trySilentLogin) {
                // Build the sign-in options from the defaults, requesting an id token
                GoogleSignInOptions defaults = GoogleSignInOptions.y;
                new HashSet<>();
                new HashMap<>();
                Checks.checkNotNull(defaults);
                // The options copy the defaults' scopes, account, flags, domain, extensions and
                // session, with the client id taken from config.
                HashSet scopes = new HashSet<>(defaults.p);
                boolean serverAuthRequested = defaults.s;
                boolean forceRefresh = defaults.t;
                String serverClientId = defaults.u;
                Account account = defaults.q;
                String hostedDomain = defaults.v;
                HashMap extensions = GoogleSignInOptions.g(defaults.w);
                String sessionId = defaults.x;
                String clientId = config.googleSignInClientId;
                // The client id must be non-empty, and any server client id already in the
                // defaults must equal it.
                Checks.checkNotEmpty(clientId);
                Checks.checkArgument("two different server client ids provided", serverClientId == null || serverClientId.equals(clientId));
                scopes.add(GoogleSignInOptions.z);
                if (scopes.contains(GoogleSignInOptions.C)) {
                    Scope scope = GoogleSignInOptions.B;
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.A);
                }
                // The options are built from the adjusted scope set; the account, domain,
                // extensions and session are carried over unchanged from the defaults.
                GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, serverAuthRequested,
                        forceRefresh, clientId, hostedDomain, extensions, sessionId);
                SignInClient signIn = new SignInClient(activity, options);
                activity.signInClient = signIn;
                ApiClientHandle apiClient = signIn.apiClient;
                Context context = signIn.context;
                GoogleSignInOptions requested = (GoogleSignInOptions) signIn.apiOptions;
                // When getSignInMode returns 3, no silent sign-in call is made, so without an
                // eligible saved result the outcome is a result with no account and Status(4,
                // null).
                boolean noSilentSignIn = signIn.getSignInMode() == 3;
                Logger logger = SignInHelper.logger;
                logger.debug("silentSignIn()");
                logger.debug("getEligibleSavedSignInResult()");
                Checks.checkNotNull(requested);
                SignInStorage storage = SignInStorage.getInstance(context);
                GoogleSignInOptions saved;
                // The saved options are read under the storage lock.
                synchronized (storage) {
                    saved = storage.savedOptions;
                }
                SignInResult result;
                if (saved != null) {
                    Account savedAccount = saved.q;
                    Account requestedAccount = requested.q;
                    // The saved result is reused only when the accounts match (both null counts as
                    // a match), requested.s is false, requested.r is off or both r flags are set
                    // with equal u values, and the saved scopes contain every requested scope.
                    if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !requested.s
                            && ((!requested.r || saved.r && Objects.equals(requested.u, saved.u))
                            && new HashSet<>(new ArrayList(saved.p)).containsAll(new HashSet<>(new ArrayList(requested.p))))) {
                        GoogleSignInAccount savedSignIn = SignInStorage.getInstance(context).getSavedAccount();
                        //the saved account is used unless it expires within five minutes
                        if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.v - 300L) {
                            result = new SignInResult(savedSignIn, Status.t);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                PendingResultWrapper pending;
                // break resolve skips wrapping an immediate result once a silent call has been
                // submitted, so pending is assigned exactly once on each path.
                resolve: {
                    if (result != null) {
                        logger.debug("Eligible saved sign in result found");
                    } else {
                        if (!noSilentSignIn) {
                            logger.debug("trySilentSignIn()");
                            SilentSignInCall call = new SilentSignInCall(apiClient, context, requested);
                            apiClient.executor.submit(0, call);
                            pending = new PendingResultWrapper(call);
                            break resolve;
                        }
                        result = new SignInResult(null, new Status(4, null));
                    }
                    // A saved result, or the mode-3 fallback, is wrapped in a pending result whose
                    // value is already set.
                    BasePendingResult immediate = new ImmediateResult(apiClient, 1);
                    immediate.Z(result);
                    pending = new PendingResultWrapper(immediate);
                }
                ResultConverter converter = SignInClient.resultConverter;
                TaskSource source = new TaskSource();
                // The listener feeds the pending result, through the sign-in client's converter,
                // into source.task.
                pending.addStatusListener(new TaskBridgeListener(pending, source, converter));
                PendingTask task = source.task;
                // A completed task is handled right away; otherwise FileChooserListener handles it on
                // completion.
                if (task.isComplete()) {
                    activity.viewModel.handleSignInResult(new TaskRequest(task, null));
                } else {
                    task.addOnCompleteListener(new FileChooserListener(activity));
                }
            }
        }
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // Added after the WebView setup, and also when that setup was skipped.
        dispatcher.addCallback(onBackPressedCallback);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored; otherwise it is submitted with true, while onResume submits
        // getIntent with false.
        if (intent == null) {
            return; //early exit
        }
        //handle intent
        IntentRequest request = new IntentRequest(intent, true);
        viewModel.submitRequest(request);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each callback receives every result whatever the request code, and nothing happens
        // before onCreate has filled the list.
        Iterable callbacks = permissionCallbacks;
        if (callbacks != null) {
            for (PermissionCallback callback : (Iterable<PermissionCallback>) callbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume resubmits the activity's current intent, even one that was already handled.
        Intent intent = getIntent();
        IntentRequest request = new IntentRequest(intent, false);
        viewModel.submitRequest(request);
    }
}
