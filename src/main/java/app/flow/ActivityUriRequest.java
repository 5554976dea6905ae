/*
 * Value type holding an Activity and an optional Uri, compared field by field so it can serve as a
 * key or be checked for duplicates.
 */
package app.flow;

import android.app.Activity;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityUriRequest {

    public final Activity activity;

    public final Uri uri;

    /**
     * Only activity is null-checked; uri may be null. Two requests with null URIs and the same
     * activity are equal, since areEqual treats two nulls as equal.
     */
    public ActivityUriRequest(Activity activity, Uri uri) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityUriRequest)) {
            return false;
        }
        ActivityUriRequest activityUriRequest = (ActivityUriRequest) obj;
        if (!Intrinsics.areEqual(this.activity, activityUriRequest.activity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, activityUriRequest.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.activity.hashCode();
        // Combines the two fields as 31 * activity hash + uri hash, matching the fields that
        // equals compares. A null URI contributes 0.
        return (hashCode * 31) + (this.uri == null ? 0 : this.uri.hashCode());
    }

    @Override
    public final String toString() {
        // The text form lists both fields and prints "null" for a missing URI.
        return "Request(activity=" + this.activity + ", uri=" + this.uri + ')';
    }
}
