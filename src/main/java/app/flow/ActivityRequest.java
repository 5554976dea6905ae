/*
 * Value type pairing a request with one non-null Activity. Equality, hash and text form all come
 * from that activity alone, so two requests for the same activity compare equal.
 */
package app.flow;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityRequest {

    public final Activity activity;

    /**
     * The Kotlin null check throws before assignment, so activity is never null and hashCode can
     * call it directly.
     */
    public ActivityRequest(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityRequest)) {
            return false;
        }
        ActivityRequest activityRequest = (ActivityRequest) obj;
        if (!Intrinsics.areEqual(this.activity, activityRequest.activity)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.activity.hashCode();
    }

    @Override
    public final String toString() {
        return "Request(activity=" + this.activity + ')';
    }
}
