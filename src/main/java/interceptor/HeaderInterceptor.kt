/*
 * Runs on every OkHttp call: it reads the token, then proceeds with either the original request or
 * a copy carrying the header.
 */
package interceptor

import app.contracts.MessageCipher
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored access token as a Bearer Authorization header to each request; a request is
 * sent unchanged while no token is stored. TokenAuthenticator handles the 401 that follows an
 * expired token.
 */
class HeaderInterceptor @Inject constructor(private val credentialsManager: MessageCipher) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on each request, so a newly stored token applies from the next call.
        val token = credentialsManager.getPublicKey()
        val request = chain.request()
        // header() replaces any Authorization header the request already had.
        return chain.proceed(
            if (token.isNullOrEmpty()) request
            else request.newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
