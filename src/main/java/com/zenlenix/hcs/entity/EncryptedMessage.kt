/*
 * Holds cipher text, its initialization vector and a password; Parcelize generates the Parcelable
 * code so it can travel in Android bundles and intents.
 */
package com.zenlenix.hcs.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EncryptedMessage(
    val cipherText: ByteArray,
    val initializationVector: ByteArray,
    val password: String
) : Parcelable {

    // Byte arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of a different runtime class, or null, are never equal.
        if (javaClass != other?.javaClass) return false

        other as EncryptedMessage

        if (!cipherText.contentEquals(other.cipherText)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes array contents, not references, so messages that are equal under equals always
        // get the same hash.
        var result = cipherText.contentHashCode()
        result = 31 * result + initializationVector.contentHashCode()
        result = 31 * result + password.hashCode()
        return result
    }
}
