package com.google.android.gms.common.api;

/** Stand-in for Google Play services' ApiException: a failed call with its status. */
public final class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        // A null message prints as "null" here, where Play services' ApiException prints nothing
        // after the colon.
        super(status.p + ": " + status.message);
        this.status = status;
    }
}
