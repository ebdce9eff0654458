/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which is published only on JitPack and so
 * can't be had here. A small working replacement with the members the app calls: it starts the
 * camera or gallery intent, and on the result copies each picked image into the app's cache and
 * hands the files to the callback. The camera writes to a file:// Uri in the app's external files
 * folder (no FileProvider is declared for it).
 */
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File

class EasyImage private constructor(
    private val context: Context,
    private val allowMultiple: Boolean,
    private val copyImagesToPublicGalleryFolder: Boolean,
    private val chooserType: ChooserType
) {

    class Builder(private val context: Context) {
        private var allowMultiple = false
        private var copyImagesToPublicGalleryFolder = false
        private var chooserType = ChooserType.CAMERA_AND_GALLERY

        fun allowMultiple(allowMultiple: Boolean) = apply { this.allowMultiple = allowMultiple }

        fun setCopyImagesToPublicGalleryFolder(copy: Boolean) = apply { copyImagesToPublicGalleryFolder = copy }

        fun setChooserType(chooserType: ChooserType) = apply { this.chooserType = chooserType }

        fun build() = EasyImage(context, allowMultiple, copyImagesToPublicGalleryFolder, chooserType)
    }

    fun openGallery(activity: Activity) = activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY)

    fun openGallery(fragment: Fragment) = fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY)

    fun openCameraForImage(activity: Activity) = activity.startActivityForResult(cameraIntent(), REQUEST_CAMERA)

    fun openCameraForImage(fragment: Fragment) = fragment.startActivityForResult(cameraIntent(), REQUEST_CAMERA)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: DefaultCallback) {
        // A canceled pick returns without calling the callback, unlike EasyImage, which reports it
        // through onCanceled.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) return
        val uris = mutableListOf<Uri>()
        val clip = data?.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data?.data?.let { uris.add(it) }
        }
        if (uris.isNotEmpty()) {
            // A Uri that can't be opened or copied throws out of this method, while EasyImage
            // reports such failures through onImagePickerError.
            val files = uris.map { uri -> MediaFile(uri, copyToCache(activity, uri)) }
            callbacks.onMediaFilesPicked(files.toTypedArray(), MediaSource.GALLERY)
            return
        }
        // No picked Uri: the camera (on its own or from the chooser) wrote the pending file.
        val file = pendingCameraFile ?: return
        pendingCameraFile = null
        if (!file.exists() || file.length() == 0L) return
        if (copyImagesToPublicGalleryFolder) {
            MediaStore.Images.Media.insertImage(activity.contentResolver, file.absolutePath, file.name, null)
        }
        callbacks.onMediaFilesPicked(arrayOf(MediaFile(Uri.fromFile(file), file)), MediaSource.CAMERA_IMAGE)
    }

    private fun galleryIntent(): Intent {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        if (chooserType != ChooserType.CAMERA_AND_GALLERY) return gallery
        // The chooser also offers the camera; its photo lands in the same pending file.
        return Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent()))
    }

    private fun cameraIntent(): Intent {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
        folder.mkdirs()
        val file = File(folder, "camera_${System.currentTimeMillis()}.jpg")
        pendingCameraFile = file
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
    }

    private fun copyToCache(context: Context, uri: Uri): File {
        val folder = File(context.cacheDir, "EasyImage").apply { mkdirs() }
        val file = File(folder, "picked_${System.nanoTime()}.jpg")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    companion object {
        private const val REQUEST_GALLERY = 34961
        private const val REQUEST_CAMERA = 34962

        /** The camera's target file; kept here, since the screen may build a new EasyImage before the result. */
        private var pendingCameraFile: File? = null
    }
}

enum class ChooserType { CAMERA_AND_GALLERY }

enum class MediaSource { GALLERY, CAMERA_IMAGE }

class MediaFile(val uri: Uri, val file: File)

/**
 * Only the success callback is here; EasyImage's DefaultCallback also has onImagePickerError and
 * onCanceled.
 */
abstract class DefaultCallback {
    abstract fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
}
