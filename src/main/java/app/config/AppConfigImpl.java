/*
 * Plain final fields set at construction; readers cast AppConfig to this class to reach them, as
 * CacheStore does for backendUrl.
 */
package app.config;

/**
 * The site's link hosts and parameters under the app's scheme, its logout and internal paths, its
 * own hosts and cookies, and the backend's address (setting app.backend.url).
 */
public final class AppConfigImpl implements AppConfig {
    public final String purchaseHost = "purchase";
    public final String productParam = "product";
    public final String redirectParam = "redirect";
    public final String planParam = "plan";
    public final String manageSubscriptionsHost = "subscriptions";
    /**
     * Two %s slots are filled in order, product then package: formatting with "pro" and "app.id"
     * gives ...?sku=pro&package=app.id.
     */
    public final String manageSubscriptionsUrl = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    public final String signInHost = "signin";
    public final String reviewHost = "review";
    public final String logoutPathPrefix = "/app/logout";
    public final String logoutQueryParam = "logout";
    public final String logoutQueryValue = "true";
    public final String[] internalPaths = {"/app/"};
    public final String[] hosts = {"www.site.example", "site.example"};
    public final String sessionCookie = "app_platform=android";
    /**
     * Read once per instance, and the default applies when the property is unset; the trailing
     * slash lets Retrofit resolve "login" to .../api/login.
     */
    public final String backendUrl = System.getProperty("app.backend.url", "https://www.site.example/api/");
}
