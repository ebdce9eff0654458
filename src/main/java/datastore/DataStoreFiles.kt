/*
 * Builds the path of a file in a datastore folder under the app's private files directory, e.g.
 * "prefs" gives filesDir/datastore/prefs, and creates nothing on disk.
 */
package datastore

import android.content.Context
import java.io.File

fun Context.dataStoreFile(
    fileName: String
): File {
    return File(
        applicationContext.filesDir,
        "datastore/$fileName"
    )
}
