/*
 * Reports a finished login to the backend with the token. It then opens the task request's current
 * page, passed as an intent action, through launchMain.
 */
package app.flow

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import timber.log.Timber
import app.session.LoginRequest

class LoginSyncAction(
    private val viewModel: MainInteractor,
    private val token: String,
    private val credentials: TaskRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any exception here is only logged, so the navigation below always runs.
            viewModel.cacheStore.value.reportLogin(LoginRequest(token))
        } catch (e: HttpException) {
            Timber.w("Login succeeded, backend call failed (${e.localizedMessage})")
        } catch (t: Exception) {
            Timber.w("Login succeeded, exception after (${t.localizedMessage})")
        }

        val destination = credentials.currentUrl?.let { url ->
            url.removePrefix("https://www.site.example/app/")
        }

        val request = Intent(destination)
        viewModel.launchMain(DispatchIntentContinuation(viewModel, request, null))
    }
}
