/*
 * Keeps one AES-GCM key under a fixed alias in the Android key store, creating it on first use,
 * and gives out encryption ciphers on it. A cipher becomes usable only after the biometric prompt
 * authenticates it; encryptMessage then seals one message. The IV the cipher chose at init travels
 * with the ciphertext, since decryption needs both.
 */
package app.helper

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.zenlenix.hcs.entity.EncryptedMessage
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * An AES key in the Android key store that only a biometric sign-in unlocks, and the sealing of a
 * message with the cipher that sign-in released.
 */
object CryptoHelper {
    private const val KEY_STORE = "AndroidKeyStore"
    private const val KEY_NAME = "hcs_biometric_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"

    private fun secretKey(): SecretKey {
        // load(null) is required before the Android key store can be read.
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getKey(KEY_NAME, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        // With no validity period set, every use of the key needs a fresh authentication, which is
        // why the cipher goes through the prompt as a CryptoObject.
        generator.init(
            KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .build()
        )
        return generator.generateKey()
    }

    /** A cipher set for encryption, to be unlocked by the biometric prompt. */
    fun getCipher(): Cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, secretKey()) }

    /** Seals [message] with the unlocked [cipher]; [publicKey] travels with it. */
    fun encryptMessage(publicKey: String, cipher: Cipher, message: String): EncryptedMessage =
        EncryptedMessage(cipher.doFinal(message.toByteArray(Charsets.UTF_8)), cipher.iv, publicKey)
}
