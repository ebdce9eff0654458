/*
 * Displays one image full screen in a zoomable view. The image location comes from the
 * "EXT_IMAGE_URLS" extra that newIntent sets. Glide loads it as a bitmap with automatic disk
 * caching, and the listener pushes the bitmap into the SubsamplingScaleImageView on the main
 * thread. Nothing is loaded when the extra is absent, and the close button finishes the activity.
 */
package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoViewerActivity : AppCompatActivity() {

    /**
     * The value is read from the intent on every access, so both the null check and the load call
     * getStringExtra.
     */
    private val imageUrls: String?
        get() = intent.getStringExtra("EXT_IMAGE_URLS")

    companion object {
        fun newIntent(context: Context, imageUrls: String): Intent {
            val intent = Intent(context, PhotoViewerActivity::class.java)
            intent.putExtra("EXT_IMAGE_URLS", imageUrls)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)
        if (imageUrls != null) {

            val options: RequestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            // submit() starts the request without binding it to a view target, so the bitmap
            // reaches the screen only through onResourceReady below.
            Glide.with(this).asBitmap().load(imageUrls).apply(options).listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // The image view is updated on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        findViewById<SubsamplingScaleImageView>(ViewIds.photoView).setImage(ImageSource.bitmap(bitmap))
                    }

                    // Returning true tells Glide the result has been handled, so the target
                    // created by submit is not notified.
                    return true
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    // Returning true also consumes the failure; nothing else sets the image, so
                    // the view stays empty.
                    return true
                }
            }).submit()
        }

        // The close button is wired even when no image was requested, so the screen can always be
        // left.
        findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View?) {
        finish()
    }

}
