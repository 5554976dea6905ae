package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' sign-in status (the sign-in service is not rebuilt): a code,
 * 0 or below for success, and a message; it travels in result intents as a Parcelable.
 */
public final class Status implements Parcelable {
    /** Success. */
    public static final Status t = new Status(0, null);
    /** No result came back from the sign-in screen. */
    public static final Status v = new Status(8, null);

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int p;
    public final String message;

    public Status(int code, String message) {
        this.p = code;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(p);
        out.writeString(message);
    }

    @Override
    public String toString() {
        return "Status(" + p + ", " + message + ")";
    }
}
