package signin;

import android.app.Activity;
import android.content.Context;

import apiclient.ApiClientHandle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import convert.ResultConverter;

import signinstore.SignInStorage;

/**
 * Stand-in for Google Play services' sign-in client (the service is not rebuilt). Its sign-in mode
 * is 4, Play services present, unless a test sets {@link #mode}; sign-out forgets the saved account.
 */
public final class SignInClient {
    public static final ResultConverter resultConverter = new ResultConverter();
    public static int mode = 4;

    public final ApiClientHandle apiClient = new ApiClientHandle();
    public final Context context;
    public final GoogleSignInOptions apiOptions;

    public SignInClient(Activity activity, GoogleSignInOptions options) {
        this.context = activity;
        this.apiOptions = options;
    }

    public int getSignInMode() {
        return mode;
    }

    public void signOut() {
        // Only the stored account is forgotten and nothing is returned, where Play services'
        // client signs out through its service and returns a Task.
        SignInStorage.getInstance(context).clear();
    }
}
