package apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

import signin.SignInResult;

/** Stand-in for Google Play services' optional pending result: a view of one pending result. */
public final class PendingResultWrapper {
    public final BasePendingResult pending;

    public PendingResultWrapper(BasePendingResult pending) {
        this.pending = pending;
    }

    public void addStatusListener(BasePendingResult.StatusListener listener) {
        pending.addStatusListener(listener);
    }

    public SignInResult getResult() {
        return pending.getResult();
    }
}
