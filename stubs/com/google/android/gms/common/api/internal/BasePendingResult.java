package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import signin.SignInResult;

/**
 * Stand-in for Google Play services' pending result: holds one sign-in result and tells its
 * listeners the result's status once it is set (Z), or at once when it already is.
 */
public abstract class BasePendingResult {
    /** Hears the status of a finished result. */
    public interface StatusListener {
        void onComplete(Status status);
    }

    private final List<StatusListener> listeners = new ArrayList<>();
    private SignInResult result;

    public final void Z(SignInResult result) {
        List<StatusListener> waiting;
        synchronized (this) {
            // A second call replaces the result without error and tells no listener, where Play
            // services' pending result refuses a result set twice.
            this.result = result;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener listener : waiting) {
            listener.onComplete(result.status);
        }
    }

    public final void addStatusListener(StatusListener listener) {
        synchronized (this) {
            if (result == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(result.status);
    }

    public final synchronized SignInResult getResult() {
        return result;
    }
}
