/*
 * Keeps two API tokens and one JSON-encoded EncryptedMessage in the injected SharedPreferences
 * under fixed keys, implementing MessageCipher. The interface's key-named methods map onto the
 * tokens: the public-key pair reads and writes the access token, and getPrivateKey returns the
 * refresh token. reset and clearKeys clear separate entries, the tokens and the stored message
 * respectively, so wiping everything needs both calls. Writes use apply, so they are committed
 * asynchronously.
 */
package app.driver

import android.content.SharedPreferences
import app.contracts.MessageCipher
import com.google.gson.Gson
import com.zenlenix.hcs.entity.EncryptedMessage
import javax.inject.Inject
import javax.inject.Named

class CredentialsStore @Inject constructor(@Named("pref_credentials") private val credentialsPrefs: SharedPreferences) : MessageCipher {

    companion object {

        const val KEY_API_ACCESS_TOKEN  = "KEY_API_ACCESS_TOKEN"
        const val KEY_API_REFRESH_TOKEN = "KEY_API_REFRESH_TOKEN"
        const val CIPHER_WRAPPER = "CIPHER_WRAPPER"
    }

    override fun getPendingMessage(): EncryptedMessage? {
        val wrapper = credentialsPrefs.getString(CIPHER_WRAPPER, null)

        // A missing entry yields null rather than a parse attempt.
        return if (wrapper != null) Gson().fromJson(wrapper, EncryptedMessage::class.java) else null
    }

    /**
     * Replaces only the access token; the refresh token is left as it is.
     */
    override fun setPublicKey(accessToken: String) {
        credentialsPrefs.edit()
            .putString(KEY_API_ACCESS_TOKEN, accessToken)
            .apply()
    }

    override fun reset() {
        credentialsPrefs.edit()
            .remove(KEY_API_ACCESS_TOKEN)
            .remove(KEY_API_REFRESH_TOKEN)
            .apply()
    }

    override fun storeKeys(accessToken: String, refreshToken: String) {
        credentialsPrefs.edit()
            .putString(KEY_API_ACCESS_TOKEN, accessToken)
            .putString(KEY_API_REFRESH_TOKEN, refreshToken)
            .apply()
    }

    override fun setPendingMessage(encryptedMessage: EncryptedMessage) {
        val wrappedCipher = Gson().toJson(encryptedMessage)

        if (wrappedCipher != null) {
            credentialsPrefs.edit()
                .putString(CIPHER_WRAPPER, wrappedCipher)
                .apply()
        }
    }

    override fun clearKeys() {
        credentialsPrefs.edit().remove(CIPHER_WRAPPER).apply()
    }

    override fun getPublicKey(): String? = credentialsPrefs.getString(KEY_API_ACCESS_TOKEN, null)

    override fun getPrivateKey(): String? = credentialsPrefs.getString(KEY_API_REFRESH_TOKEN, null)
}
