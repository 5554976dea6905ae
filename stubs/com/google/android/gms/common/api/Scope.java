package com.google.android.gms.common.api;

/** Stand-in for Google Play services' OAuth scope: a value compared by content. */
public final class Scope {
    public final String value;

    public Scope(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && value.equals(((Scope) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
