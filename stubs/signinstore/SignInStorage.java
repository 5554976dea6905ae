package signinstore;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for Google Play services' sign-in store: the account and options saved by the last
 * sign-in, one store per application. Only a test saves one here.
 */
public final class SignInStorage {
    private static SignInStorage instance;

    public final Context application;
    public GoogleSignInOptions savedOptions;
    private GoogleSignInAccount savedAccount;

    private SignInStorage(Context application) {
        this.application = application;
    }

    public static synchronized SignInStorage getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new SignInStorage(application);
        }
        return instance;
    }

    public synchronized GoogleSignInAccount getSavedAccount() {
        return savedAccount;
    }

    public synchronized void save(GoogleSignInAccount account, GoogleSignInOptions options) {
        // Kept in memory only, so the saved account dies with the process, unlike Play services'
        // store, which keeps it in shared preferences.
        savedAccount = account;
        savedOptions = options;
    }

    public synchronized void clear() {
        save(null, null);
    }
}
