/*
 * Value type pairing a non-null Intent with a forceReload flag, compared on both fields.
 */
package app.flow;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class IntentRequest {

    public final Intent intent;
    public final boolean forceReload;

    public IntentRequest(Intent intent, boolean forceReload) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.intent = intent;
        this.forceReload = forceReload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntentRequest)) {
            return false;
        }
        IntentRequest intentRequest = (IntentRequest) obj;
        if (!Intrinsics.areEqual(this.intent, intentRequest.intent)) {
            return false;
        }
        if (this.forceReload != intentRequest.forceReload) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The Intent's hash is multiplied by 31, and the flag adds 1 when true and 0 when false.
        // The same intent with forceReload true therefore hashes exactly one higher than with
        // false, ignoring overflow.
        int hashCode = this.intent.hashCode();
        int i = 1;
        int i2 = hashCode * 31;
        boolean z = this.forceReload;
        if (!z) {
            i = z ? 1 : 0;
        }
        return i2 + i;
    }

    @Override
    public final String toString() {
        // The text form shows the intent and the flag, e.g. forceReload=true.
        return "Request(intent=" + this.intent + ", forceReload=" + this.forceReload + ')';
    }
}
