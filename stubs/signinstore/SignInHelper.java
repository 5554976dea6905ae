package signinstore;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import logging.Logger;

/** Stand-in for Google Play services' sign-in helpers: the log and the sign-in screen's intent. */
public final class SignInHelper {
    public static final Logger logger = new Logger("GoogleSignInCommon");

    private SignInHelper() {
    }

    /** No sign-in screen is here: the intent goes nowhere until a result is handed back. */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        // Only the server client id goes into the intent, where the real intent carries the whole
        // options.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("serverClientId", options.u);
    }
}
