package app.common2

/**
 * The login token, kept in memory for the request headers and saved in AppPrefs. It is never
 * null (OkHttp rejects a null header value); "" means logged out.
 */
object TokenStore {
    const val TOKEN_KEY = "access_token"

    var token: String = ""
        private set

    /** Reads the saved token; TokenInitializer calls this at start. */
    fun loadToken() {
        token = AppPrefs.getSharedString(TOKEN_KEY) ?: ""
    }

    fun hasToken(): Boolean = token.isNotEmpty()

    fun saveToken(token: String) {
        this.token = token
        AppPrefs.saveString(token, TOKEN_KEY)
    }

    fun clearToken() {
        token = ""
        AppPrefs.remove(TOKEN_KEY)
    }
}
