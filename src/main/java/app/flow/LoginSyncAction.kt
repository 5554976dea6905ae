package app.flow

import android.content.Intent
import g8.Logger
import retrofit2.HttpException
import t6.h_2
import y5.LoginRequest

class LoginSyncAction(
    private val viewModel: MainInteractor,
    private val token: String,
    private val credentials: TaskRequest
) {
    suspend operator fun invoke() {
        try {
            viewModel.cacheStore.value.reportLogin(LoginRequest(token))
        } catch (e: HttpException) {
            Logger.w("Login succeeded, backend call failed (${e.localizedMessage})")
        } catch (t: Exception) {
            Logger.w("Login succeeded, exception after (${t.localizedMessage})")
        }

        val destination = credentials.currentUrl?.let { url ->
            h_2.k0("https://www.site.example/app/", url)
        }

        val request = Intent(destination)
        viewModel.launchMain(DispatchIntentContinuation(viewModel, request))
    }
}
