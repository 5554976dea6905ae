/*
 * Copies cookies into the shared WebView cookie store: first the config session cookie, then
 * billing purchase cookies, then login cookies. It then hands a start page to launchMain.
 */
package app.flow

import app.download.BillingException
import app.download.PlayBillingRepository
import android.webkit.CookieManager
import app.config.AppConfigImpl
import kotlinx.coroutines.CoroutineScope

class CookieSyncAction(
    private val viewModel: MainInteractor,
    private val request: IntentRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The session cookie is set before the billing lookup, so it stays set even when that
        // lookup throws.
        CookieManager.getInstance().setCookie("http://www.site.example", (viewModel.getConfig() as AppConfigImpl).sessionCookie)
        try {
            (viewModel.billingRepository.value as PlayBillingRepository)
                .purchaseCookies()
                .forEach { s ->
                    CookieManager
                        .getInstance()
                        .setCookie("http://www.site.example", s)
                }
        } catch (_: BillingException) {
            // A billing failure skips the purchase cookies.
        }

        // Login cookies use the URL stored with the login state, not the fixed one. An empty list
        // sets none.
        viewModel.loginState.value.cookies.forEach { s ->
            CookieManager.getInstance()
                .setCookie(viewModel.loginState.value.cookieUrl, s)
        }

        // Actions starting with "android" and blank actions fall back to the home page.
        val initialPage = request
            .intent.action
            ?.takeUnless { it.startsWith("android") }
            ?.takeUnless { it.isBlank() }
            ?: "home"

        // For example, the action "android.intent.action.MAIN" yields "home", while "account"
        // passes through unchanged.
        viewModel.launchMain(LoadUrlContinuation(viewModel, initialPage, null))
    }
}
