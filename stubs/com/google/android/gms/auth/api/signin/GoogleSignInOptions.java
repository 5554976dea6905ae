package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' sign-in options, under the member names MainActivity reads:
 * scopes (p), account (q), id token requested (r), server auth code requested (s), force refresh
 * (t), server client id (u), hosted domain (v), extensions (w) and log session id (x).
 */
public final class GoogleSignInOptions {
    public static final Scope z = new Scope("openid");
    public static final Scope A = new Scope("email");
    public static final Scope B = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope C = new Scope("https://www.googleapis.com/auth/games");
    /** The default sign-in: the profile scope, nothing else requested. */
    public static final GoogleSignInOptions y = new GoogleSignInOptions(3, new ArrayList<>(Collections.singletonList(new Scope("profile"))),
            null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> p;
    public final Account q;
    public final boolean r;
    public final boolean s;
    public final boolean t;
    public final String u;
    public final String v;
    public final Map w;
    public final String x;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested, boolean serverAuthCodeRequested,
            boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain, HashMap extensions, String logSessionId) {
        // The version argument is dropped, where the real options keep a version code.
        this.p = scopes;
        this.q = account;
        this.r = idTokenRequested;
        this.s = serverAuthCodeRequested;
        this.t = forceCodeForRefreshToken;
        this.u = serverClientId;
        this.v = hostedDomain;
        this.w = extensions;
        this.x = logSessionId;
    }

    public static HashMap g(Map extensions) {
        return new HashMap<>(extensions);
    }
}
