package signinstore;

import android.content.Context;

import apiclient.ApiClientHandle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import signin.SignInResult;

/**
 * Stand-in for Google Play services' silent sign-in call: it finds the saved account, as the
 * service would refresh it, or nobody (status 4, sign-in required).
 */
public final class SilentSignInCall extends BasePendingResult implements Runnable {
    public final ApiClientHandle apiClient;
    public final Context context;
    public final GoogleSignInOptions options;

    public SilentSignInCall(ApiClientHandle apiClient, Context context, GoogleSignInOptions options) {
        this.apiClient = apiClient;
        this.context = context;
        this.options = options;
    }

    @Override
    public void run() {
        // The saved account comes back as saved, with no expiry check, and the options are
        // ignored, where the service checks and refreshes its token.
        GoogleSignInAccount account = SignInStorage.getInstance(context).getSavedAccount();
        Z(account != null ? new SignInResult(account, Status.t) : new SignInResult(null, new Status(4, null)));
    }
}
