package convert;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import signin.SignInResult;

/** Stand-in for Google Play services' converter from a sign-in result to its account. */
public final class ResultConverter {
    public GoogleSignInAccount convert(SignInResult result) {
        return result.account;
    }
}
