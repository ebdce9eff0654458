package app.tracking

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException

/**
 * Turns a picked content Uri into a file the app can upload: a file Uri is used as it is, other
 * content is copied into the cache under its display name.
 */
object UriFileHelper {

    fun getFile(context: Context, uri: Uri?): File? {
        uri ?: return null
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        return try {
            val file = File(context.cacheDir, displayName(context, uri) ?: "picked_${System.currentTimeMillis()}.jpg")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}
