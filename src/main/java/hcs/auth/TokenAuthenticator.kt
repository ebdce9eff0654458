/*
 * Handles HTTP 401 responses for OkHttp in one of three ways. If a newer stored bearer token
 * exists, it retries with that token. Otherwise it refreshes the token through a blocking service
 * call. If the refresh fails, it tears down background work and sends the user to sign-in.
 * requestRefreshedToken returns null on any failure, which routes authenticate into the logout
 * branch.
 */
package hcs.auth

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import app.contracts.MessageCipher
import app.contracts.UserManager
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.TokenEntity
import com.zenlenix.hcs.entity.request.RefreshTokenBody
import com.zenlenix.hcs.retrofit.RefreshTokenService
import com.zenlenix.hcs.service.LocationUpdateService
import com.zenlenix.hcs.view.activity.SignInActivity
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator @Inject constructor(
    private val hcsApp: HcsApp,
    private val refreshTokenService: RefreshTokenService,
    private val credentialsManager: MessageCipher,
    private val userManager: UserManager
) : Authenticator {

    private fun requestRefreshedToken(): TokenEntity? {
        return try {
            // A missing key makes the !! throw inside the try, so it becomes null like any network
            // error; blockingGet holds the OkHttp thread until the service answers.
            refreshTokenService.refreshToken(
                RefreshTokenBody(credentialsManager.getPrivateKey()!!),
                "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
            ).blockingGet()
        } catch (e: Exception) {
            null.also { e.printStackTrace() }
        }
    }

    /**
     * Calls are serialized, so concurrent 401s trigger only one refresh; threads that follow find
     * a stored token unlike their rejected one and retry with it at the check below, without
     * refreshing again.
     */
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code == 401) {
            val request = response.request
            val requestToken = request.header("Authorization")?.removePrefix("Bearer ")

            // Retry with the stored token if it differs from the one that was rejected
            val tokenPublicKey = credentialsManager.getPublicKey()
            if (tokenPublicKey != requestToken && tokenPublicKey != null) {
                return request.newBuilder()
                    .header("Authorization", "Bearer $tokenPublicKey")
                    .build()
            }

            val newToken = requestRefreshedToken()
            if (newToken != null) {
                credentialsManager.storeKeys(newToken.accessToken, newToken.refreshToken)

                val authorizedRequest = request.newBuilder()
                    .header("Authorization", "Bearer ${newToken.accessToken}")
                    .build()

                if(authorizedRequest != null) return authorizedRequest
            }
            // Reached only when the refresh fails: the location service and all scheduled jobs
            // stop before credentials are cleared and the sign-in screen is started.
            hcsApp.stopService(Intent(hcsApp, LocationUpdateService::class.java))
            val jobScheduler = hcsApp.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancelAll()
            userManager.setBackgroundServiceRunning(false)
            credentialsManager.reset()
            userManager.logout()
            hcsApp.startActivity(SignInActivity.createIntent(hcsApp, true))
            return null
        }

        // Returning null for other status codes lets OkHttp deliver the response unchanged.
        return null
    }
}
