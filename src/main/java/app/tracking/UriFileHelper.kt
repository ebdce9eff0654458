/*
 * Turns a Uri into a File. A file Uri is used in place; any other Uri is named by the provider's
 * display name or its last path segment, then copied into the cache directory.
 */
package app.tracking

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * A picked content Uri as a file of the app's cache, under the name the provider gives; null when
 * there is no Uri or it can't be read.
 */
object UriFileHelper {

    fun getFile(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment?.substringAfterLast('/') ?: return null
        return try {
            // File(name).name drops any directory part, so the copy lands directly in cacheDir; an
            // existing file with that name is overwritten.
            val file = File(context.cacheDir, File(name).name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            null
        }
    }
}
