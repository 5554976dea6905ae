/*
 * Written by CacheStore after each login report; until then token is empty and getCookies returns
 * values, which is an empty list.
 */
package app.session;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The backend's answer to the last login report: its session token and the values that go out as
 * cookies on the site.
 */
public final class LoginState {
    public final String cookieUrl = "https://www.site.example";
    public String token = "";
    public List<String> values = CollectionsKt.emptyList();

    public List<String> getCookies() {
        return values;
    }
}
