/*
 * reportLogin posts the request to the backend's login path and stores the answer's token and
 * values in the shared LoginState.
 */
package app.session

import app.config.AppConfig
import app.config.AppConfigImpl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Reports a Google sign-in to the site's backend and keeps its answer in the login state.
 */
class CacheStore(config: AppConfig, private val loginState: LoginState) {
    private val backend = Retrofit.Builder()
        .baseUrl((config as AppConfigImpl).backendUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Backend::class.java)

    suspend fun reportLogin(request: LoginRequest) {
        val answer = backend.login(request)
        // A failed call throws before these assignments, so LoginState keeps its previous answer.
        loginState.token = answer.token
        loginState.values = answer.values
    }

    interface Backend {
        @POST("login")
        suspend fun login(@Body request: LoginRequest): LoginAnswer
    }

    class LoginAnswer(val token: String, val values: List<String>)
}
