package app.session

/**
 * The login report: the Google id token.
 */
data class LoginRequest(val token: String)
