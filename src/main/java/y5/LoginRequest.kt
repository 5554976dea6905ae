package y5

/**
 * The login report: the Google id token.
 */
data class LoginRequest(val token: String)
