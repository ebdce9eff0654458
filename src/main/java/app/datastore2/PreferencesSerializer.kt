/*
 * Reads a ConstantDataManager protobuf message from a stream and turns a parse failure into the
 * CorruptionException that DataStore expects.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {
    companion object PreferencesSerializerCompanion {

        @Throws(IOException::class)
        fun readFrom(input: InputStream): ConstantDataManager {
            try {
                return ConstantDataManager.parseFrom(input)
            } catch (invalidProtocolBuffer: InvalidProtocolBufferException) {
                // The original protobuf error is kept as the cause. Other IOExceptions pass
                // through unchanged to the caller.
                throw CorruptionException(
                        "Unable to parse preferences proto.", invalidProtocolBuffer
                )
            }
        }

    }
}
