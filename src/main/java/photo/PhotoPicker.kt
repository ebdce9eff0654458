/*
 * Lets a fragment get a photo from the camera or the gallery and hands the resulting file to a
 * registered callback. showPickerDialog offers both sources, and each option requests its runtime
 * permission, logs an analytics event when the host is a ChatFragment, then starts an activity for
 * result. The host must forward its onActivityResult here, which routes by request code to the
 * camera or gallery handler. The camera path keeps the target path in photoPath between launch and
 * result. Both paths load a circle-cropped preview into the callback's image view before calling
 * onPhotoReady.
 */
package photo

import com.mixpanel.android.mpmetrics.MixpanelAPI
import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.contracts.UserManager
import app.joblist.ChatFragment
import app.navigation.OptionDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.zenlenix.hcs.release.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.tracking.AnalyticsHelper
import app.tracking.UriFileHelper
import org.json.JSONObject
import com.sembozdemir.permissionskt.askPermissions

class PhotoPicker(private val fragment: Fragment, private val requestCodes: RequestCodes, private val userManager: UserManager) {

    /**
     * Built at construction with requireContext, so the fragment must already be attached when a
     * PhotoPicker is created or this throws.
     */
    private var tracker: MixpanelAPI = AnalyticsHelper.getMixpanel(fragment.requireContext())

    // Only the capture and pick codes are read by the picker.
    class RequestCodes(private val pickCodeOne: Int, private val pickCodeTwo: Int, val captureCode: Int, val pickCode: Int)

    /**
     * Stays null until setCallback runs, and results arriving before then are not delivered
     * anywhere.
     */
    private var callback: PhotoCallback? = null
    /**
     * Empty until createImageFile runs. It is a plain field, so a new PhotoPicker starts empty
     * again and its camera result is then ignored.
     */
    private var photoPath: String = ""

    fun showPickerDialog(type: String) {
        // Only a trimmed exact match picks the profile title, so " profile " does, while "Profile"
        // or any other text gets the attach-file title.
        val titleRes = if (type.trim() == "profile") R.string.profile_avatar_dialog_title else R.string.attach_file_dialog_title

        // requireActivity throws when the fragment is detached, so the dialog is skipped then. An
        // IllegalStateException raised while building or showing it is only printed.
        if (fragment.isAdded) {
            try {
                OptionDialog.Builder(fragment.requireActivity())
                    .setTitle(titleRes)
                    .setCameraOption { requestCameraPermission(it) }
                    .setGalleryOption { requestGalleryPermission(it) }
                    .show()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The pick code is tested first, so if both codes were equal every result would go to the
     * gallery handler. Any other request code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodes.pickCode) {
            handleGalleryResult(requestCode, resultCode, data)
        } else if (requestCode == requestCodes.captureCode) {
            handleCameraResult(requestCode, resultCode)
        }
    }

    fun getFragment(): Fragment {
        return fragment
    }

    fun setCallback(callback: PhotoCallback) {
        this.callback = callback
    }

    private fun requestCameraPermission(view: View) {
        // On grant, the event is logged for chat screens before the camera opens. A rationale
        // retries the request at once, while denial or never-ask-again end the flow with no
        // callback.
        fragment.requireActivity().askPermissions(Manifest.permission.CAMERA) {
            onGranted {
                if (getFragment() is ChatFragment) {
                    val properties = JSONObject().apply {
                        // Shift is sent as "ON" or "OFF" from isOnShift, and flush pushes the
                        // event out immediately rather than waiting for batching.
                        if (userManager.isOnShift()) put("Shift", "ON") else put("Shift", "OFF")
                        put("Ongoing Job Code", userManager.getOngoingJobCode())
                    }
                    AnalyticsHelper.trackEventWithProps(tracker, "chat_take_photo", properties)
                    tracker.flush()
                }
                launchCamera()
            }
            onShowRationale { it.retry() }
            onDenied { }
            onNeverAskAgain { }
        }
    }

    private fun requestGalleryPermission(view: View) {
        // API 33 and above need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE. The two
        // branches are otherwise identical and log the same event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragment.requireActivity().askPermissions(Manifest.permission.READ_MEDIA_IMAGES) {
                onGranted {
                    if (getFragment() is ChatFragment) {
                        val properties = JSONObject().apply {
                            if (userManager.isOnShift()) put("Shift", "ON") else put("Shift", "OFF")
                            put("Ongoing Job Code", userManager.getOngoingJobCode())
                        }
                        AnalyticsHelper.trackEventWithProps(tracker, "chat_choose_photo", properties)
                        tracker.flush()
                    }
                    launchGallery()
                }
                onShowRationale { it.retry() }
                onDenied { }
                onNeverAskAgain { }
            }
        } else {
            fragment.requireActivity().askPermissions(Manifest.permission.READ_EXTERNAL_STORAGE) {
                onGranted {
                    if (getFragment() is ChatFragment) {
                        val properties = JSONObject().apply {
                            if (userManager.isOnShift()) put("Shift", "ON") else put("Shift", "OFF")
                            put("Ongoing Job Code", userManager.getOngoingJobCode())
                        }
                        AnalyticsHelper.trackEventWithProps(tracker, "chat_choose_photo", properties)
                        tracker.flush()
                    }
                    launchGallery()
                }
                onShowRationale { it.retry() }
                onDenied { }
                onNeverAskAgain { }
            }
        }
    }

    private fun launchCamera() {
        // A detached fragment returns silently without starting the camera.
        val context = fragment.context ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.resolveActivity(context.packageManager)

        // An IOException yields null, and then no camera is started.
        val photoFile: File? = try {
            createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }

        photoFile?.let {
            // The camera app writes through this content URI. FileProvider throws unless this
            // authority names a provider the app declares that covers this directory.
            val photoURI = FileProvider.getUriForFile(fragment.requireContext(), "com.example.photoapp.release.fileprovider", it)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            fragment.startActivityForResult(intent, requestCodes.captureCode)
        }
    }

    // Creates the target file for the camera and remembers its path for the result.
    private fun createImageFile(): File {
        // createTempFile inserts generated characters between this prefix and ".jpg", so two
        // captures in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // A null directory throws NullPointerException here, which the IOException catch in
        // launchCamera does not handle.
        val storageDir = fragment.requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val file = File.createTempFile("${timeStamp}_", ".jpg", storageDir)
        photoPath = file.absolutePath
        return file
    }

    /**
     * Unlike the camera flow, this does not check whether the fragment is attached before starting
     * the activity.
     */
    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, requestCodes.pickCode)
    }

    private fun handleCameraResult(requestCode: Int, resultCode: Int) {
        if (requestCode == requestCodes.captureCode && resultCode == RESULT_OK) {
            Log.d("photo path", "handle captured photo $photoPath")
            // Both checks guard against a result arriving when no target file was prepared in this
            // object.
            if (photoPath.isNotEmpty() && File(photoPath).exists()) {
                // The preview is loaded first, then the callback receives a fresh File for the
                // same path.
                callback?.getImageView()?.let { loadImage(photoPath, it) }
                callback?.onPhotoReady(File(photoPath))
            }
        }
    }

    private fun handleGalleryResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodes.pickCode && resultCode == RESULT_OK && data != null) {
            val context = fragment.context ?: return

            // If the helper cannot turn the returned URI into a file, the result is dropped
            // without a callback.
            if (UriFileHelper.getFile(context, data.data) != null) {
                val pickedPhotoPath = UriFileHelper.getFile(context, data.data)!!.absolutePath
                Log.d("handlePickedPhoto: ", "picked_photo_path $pickedPhotoPath")
                callback?.getImageView()?.let { loadImage(pickedPhotoPath, it) }
                callback?.onPhotoReady(File(pickedPhotoPath))
            }
        }
    }

    private fun loadImage(path: String, imageView: ImageView) {
        // Glide ties the request to the fragment's lifecycle, and CircleCrop gives the round
        // preview used by both sources.
        Glide.with(fragment)
            .load(path)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

    /**
     * Returning null from getImageView skips the preview, but onPhotoReady is still called with
     * the file.
     */
    interface PhotoCallback {
        fun getImageView(): ImageView?
        fun onPhotoReady(photoFile: File)
    }
}
