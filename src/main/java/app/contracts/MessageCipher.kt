/*
 * Contract holding a public and private key pair plus one pending EncryptedMessage, with calls to
 * store, clear and reset them.
 */
package app.contracts

import com.zenlenix.hcs.entity.EncryptedMessage

interface MessageCipher {

	fun getPendingMessage(): EncryptedMessage?

	fun getPublicKey(): String?

	fun setPublicKey(publicKey: String)

	fun getPrivateKey(): String?

	fun setPendingMessage(message: EncryptedMessage)

	fun clearKeys()

	fun reset()

	fun storeKeys(publicKey: String, privateKey: String)
}
