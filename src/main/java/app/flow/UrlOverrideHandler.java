/*
 * Decides whether the app handles a URL that the web view is about to load, returning true when
 * the app takes it and false when the web view should load it. URLs with the exact scheme "cvfr"
 * are dispatched by host to purchase return, subscription management, Google sign-in or review,
 * and an unrecognised host returns false. For other schemes, a matching logout URL clears the
 * stored login state and signs out but still returns false. URLs on configured hosts whose path
 * starts with an internal prefix return false, and everything else opens in an external app
 * through a chooser and returns true. All host, path and parameter values come from AppConfigImpl.
 */
package app.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.config.AppConfigImpl;
import app.session.LoginState;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import signin.SignInClient;
import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import signinstore.SignInHelper;

public final class UrlOverrideHandler extends Lambda implements Function2 {
    public final MainInteractor interactor;

    public UrlOverrideHandler(MainInteractor mainInteractor) {
        super(2);
        this.interactor = mainInteractor;
    }

    @Override
    public final Object invoke(Object activityArg, Object requestArg) {
        // Receives the sign-in intent variant picked by the sign-in mode below.
        Intent createIntents;
        Activity activity = (Activity) activityArg;
        WebResourceRequest webResourceRequest = (WebResourceRequest) requestArg;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        String scheme = webResourceRequest.getUrl().getScheme();
        MainInteractor mainInteractor = this.interactor;
        mainInteractor.getConfig().getClass();
        // The comparison is exact and case-sensitive. A null scheme compares unequal and goes to
        // the non-cvfr branch.
        boolean isAppScheme = Intrinsics.areEqual(scheme, "cvfr");
        // Starts as true. Only an unknown cvfr host and the logout case set it to false, and
        // internal paths return false directly.
        boolean handled = true;
        ActivityHolder activityHolder = mainInteractor.viewRef;
        boolean isLogout = false;
        if (isAppScheme) {
            // Requires a host match plus the presence of both configured query parameter names.
            // Their values are not checked here. A cvfr URL on the purchase host without the
            // redirect parameter falls through to the later host checks.
            if (Intrinsics.areEqual(webResourceRequest.getUrl().getHost(), ((AppConfigImpl) mainInteractor.getConfig()).purchaseHost) && webResourceRequest.getUrl().getQueryParameterNames().contains(((AppConfigImpl) mainInteractor.getConfig()).productParam) && webResourceRequest.getUrl().getQueryParameterNames().contains(((AppConfigImpl) mainInteractor.getConfig()).redirectParam)) {
                Uri url = webResourceRequest.getUrl();
                Intrinsics.checkNotNullExpressionValue(url, "request.url");
                ActivityUriRequest input = new ActivityUriRequest(activity, url);
                PurchaseReturnAction action = new PurchaseReturnAction(input, mainInteractor);
                // The purchase return work runs on the IO scope with the activity and the full
                // URL.
                mainInteractor.launchIo(action);
            } else if (Intrinsics.areEqual(webResourceRequest.getUrl().getHost(), ((AppConfigImpl) mainInteractor.getConfig()).manageSubscriptionsHost)) {
                String urlFormat = ((AppConfigImpl) mainInteractor.getConfig()).manageSubscriptionsUrl;
                mainInteractor.getConfig().getClass();
                String packageName = "fr.cv";
                String packageName2 = "fr.cv.resumedia.twa";
                Intrinsics.checkNotNullParameter(urlFormat, "manageSubscriptionsUrl");
                activityHolder.getClass();
                // Fills the configured format positionally, with "fr.cv" first and
                // "fr.cv.resumedia.twa" second.
                String format = String.format(urlFormat, Arrays.copyOf(new Object[]{packageName, packageName2}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                Uri parse = Uri.parse(format);
                ActivityRef activityRef = activityHolder.activity;
                // With no attached activity nothing is opened, but the URL still counts as
                // handled.
                if (activityRef != null) {
                    Intrinsics.checkNotNullExpressionValue(parse, "uri");
                    MainActivity mainActivity = (MainActivity) activityRef;
                    Intent addFlags = new Intent("android.intent.action.VIEW", parse).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intrinsics.checkNotNullExpressionValue(addFlags, "Intent(Intent.ACTION_VIE…RANT_READ_URI_PERMISSION)");
                    mainActivity.startActivity(addFlags);
                }
            } else if (Intrinsics.areEqual(webResourceRequest.getUrl().getHost(), ((AppConfigImpl) mainInteractor.getConfig()).signInHost)) {
                ActivityRef activityRef2 = activityHolder.activity;
                if (activityRef2 != null) {
                    MainActivity mainActivity2 = (MainActivity) activityRef2;
                    SignInClient googleSignInHelper = mainActivity2.signInClient;
                    // An uninitialised client field throws here instead of returning.
                    if (googleSignInHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
                        throw null;
                    }
                    // The sign-in mode picks the intent variant through modeIndex = mode - 1. Mode
                    // 0 throws. Mode 3 (modeIndex 2) gives the APPAUTH_SIGN_IN action, mode 4
                    // (modeIndex 3) gives the plain sign-in intent, and every other mode gives the
                    // NO_IMPL action.
                    int mode = googleSignInHelper.getSignInMode();
                    int modeIndex = mode - 1;
                    if (mode == 0) {
                        throw null;
                    } else if (modeIndex == 2) {
                        SignInHelper.logger.debug("getFallbackSignInIntent()");
                        Intent signInIntent = SignInHelper.getSignInIntent(googleSignInHelper.context, (GoogleSignInOptions) googleSignInHelper.apiOptions);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        createIntents = signInIntent;
                    } else if (modeIndex != 3) {
                        SignInHelper.logger.debug("getNoImplementationSignInIntent()");
                        Intent signInIntent2 = SignInHelper.getSignInIntent(googleSignInHelper.context, (GoogleSignInOptions) googleSignInHelper.apiOptions);
                        signInIntent2.setAction("com.google.android.gms.auth.NO_IMPL");
                        createIntents = signInIntent2;
                    } else {
                        createIntents = SignInHelper.getSignInIntent(googleSignInHelper.context, (GoogleSignInOptions) googleSignInHelper.apiOptions);
                    }
                    // Request code 102 identifies this sign-in in the activity's result callback.
                    mainActivity2.startActivityForResult(createIntents, 102);
                }
            } else if (Intrinsics.areEqual(webResourceRequest.getUrl().getHost(), ((AppConfigImpl) mainInteractor.getConfig()).reviewHost)) {
                ActivityRequest input2 = new ActivityRequest(activity);
                RequestReviewAction action2 = new RequestReviewAction(mainInteractor, input2);
                // The review request runs on the IO scope with only the activity.
                mainInteractor.launchIo(action2);
            } else {
                // An unrecognised cvfr host is left to the web view.
                handled = false;
            }
        } else {
            String path = webResourceRequest.getUrl().getPath();
            String logoutPath = ((AppConfigImpl) mainInteractor.getConfig()).logoutPathPrefix;
            Intrinsics.checkNotNullParameter(logoutPath, "value");
            // The prefix match is case-sensitive. A URL without a path can never be a logout.
            if (path != null && StringsKt.startsWith(path, logoutPath, false)) {
                String queryParameter = webResourceRequest.getUrl().getQueryParameter(((AppConfigImpl) mainInteractor.getConfig()).logoutQueryParam);
                String logoutValue = ((AppConfigImpl) mainInteractor.getConfig()).logoutQueryValue;
                // A logout needs the configured parameter name present and its value equal to
                // logoutQueryValue. A name with a different value does not count.
                if (webResourceRequest.getUrl().getQueryParameterNames().contains(((AppConfigImpl) mainInteractor.getConfig()).logoutQueryParam) && Intrinsics.areEqual(queryParameter, logoutValue)) {
                    isLogout = true;
                }
            }
            if (isLogout) {
                LoginState viewModel = (LoginState) mainInteractor.loginState.getValue();
                // The token and values are cleared before the sign-in client's signOut() is called.
                viewModel.token = "";
                viewModel.values = CollectionsKt.emptyList();
                ActivityRef activityRef3 = activityHolder.activity;
                if (activityRef3 != null) {
                    SignInClient googleSignInHelper2 = ((MainActivity) activityRef3).signInClient;
                    if (googleSignInHelper2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
                        throw null;
                    }
                    googleSignInHelper2.signOut();
                }
                // Returns false so the web view still loads the logout URL after the local state
                // is cleared.
                handled = false;
            } else {
                mainInteractor.getConfig().getClass();
                // Only hosts matched against the config's hosts get the internalPaths check. Other non-logout
                // URLs always open externally.
                if (ArraysKt.contains(((AppConfigImpl) mainInteractor.getConfig()).hosts, webResourceRequest.getUrl().getHost())) {
                    String path2 = webResourceRequest.getUrl().getPath();
                    String[] internalPaths = ((AppConfigImpl) mainInteractor.getConfig()).internalPaths;
                    Intrinsics.checkNotNullParameter(internalPaths, "values");
                    boolean isInternalPath = false;
                    if (path2 != null) {
                        // Stops at the first matching prefix. An empty internalPaths array, or a
                        // null path, means the URL is never internal.
                        for (String prefix : internalPaths) {
                            if (StringsKt.startsWith(path2, prefix, false)) {
                                isInternalPath = true;
                                break;
                            }
                        }
                    }
                    // these paths on known hosts are left to the web view
                    if (isInternalPath) {
                        return false;
                    }
                }
                // Reached for URLs on hosts not in the config's hosts, and for configured hosts
                // whose path has no internal prefix.
                Uri url2 = webResourceRequest.getUrl();
                Intrinsics.checkNotNullExpressionValue(url2, "request.url");
                activityHolder.getClass();
                ActivityRef activityRef4 = activityHolder.activity;
                if (activityRef4 != null) {
                    MainActivity mainActivity3 = (MainActivity) activityRef4;
                    Intent intent = new Intent("android.intent.action.VIEW", url2);
                    // setFlags replaces any flags with CLEAR_TOP, and addFlags then adds the
                    // read-URI grant. createChooser always shows the picker, titled with the
                    // open_with string.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mainActivity3.startActivity(Intent.createChooser(intent, mainActivity3.getString(R.string.open_with)));
                }
            }
        }
        // Boxed because Function2 returns Object.
        return Boolean.valueOf(handled);
    }
}
