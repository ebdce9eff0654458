/*
 * Shows the picked media files as thumbnails, each with a delete button, and adds one trailing
 * tile that asks for another image. getItemCount reports one more item than there are files, so
 * the last position, or the only position when the list is empty, binds the add tile. Taps are
 * passed to ImageEventListener: a delete reports the bound position, and an add carries no
 * arguments. The adapter never changes the list itself, so the caller must update it and notify
 * the adapter.
 */
package adapters

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.util.gone
import app.util.invisible
import app.util.show

import com.bumptech.glide.Glide
import com.zenlenix.hcs.release.R

import pl.aprilapps.easyphotopicker.MediaFile

class ImagesAdapter(
    private val context: Context,
    private val imagesFiles: List<MediaFile>,
    private var eventListener: ImageViewHolder.ImageEventListener
) :
    RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {


    private var selectedFlags = BooleanArray(0)


    private val imageWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 200f, context.resources.displayMetrics
    ).toInt()
    private val imageHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 200f, context.resources.displayMetrics
    ).toInt()
    private val buttonWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 60f, context.resources.displayMetrics
    ).toInt()
    private val buttonHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 60f, context.resources.displayMetrics
    ).toInt()

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        interface ImageEventListener {
            fun onImageDeleted(position: Int)
            fun onAddImage()
        }

        var imageView: ImageView = itemView.findViewById(R.id.image_view)
        var placeholder: ImageView = itemView.findViewById(R.id.image_view_placeholder)
        var deleteButton: ImageView = itemView.findViewById(R.id.btnDelete)
        var frame: FrameLayout = itemView.findViewById(R.id.imageFrame)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Positions below the list size hold real files. The extra position, equal to the size,
        // falls through to the add tile.
        if (imagesFiles.isNotEmpty() && position < imagesFiles.size) {
             holder.imageView.show()

            val imgUri = imagesFiles[position].uri

            holder.placeholder.invisible()
            Glide.with(holder.itemView.context)
                .load(imgUri)
                .into(holder.imageView)
             holder.deleteButton.show()
            // The position is captured at bind time and reported to onImageDeleted as it stands.
            holder.deleteButton.setOnClickListener { eventListener?.onImageDeleted(position) }
        } else {
             holder.imageView.invisible()
             holder.placeholder?.show()
            // The add tile loads a fixed drawable through Glide into the placeholder view instead
            // of a file URI.
            val imgUri = R.drawable.ic_add_image

            Glide.with(holder.itemView.context)
                .load(imgUri)
                .into(holder.placeholder)
            holder.deleteButton.gone()
            holder.placeholder.setOnClickListener {
                Log.e("images", "$position Size:${imagesFiles.size}")

                eventListener?.onAddImage()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, 3 files give 4 items and no files give 1 item, which is just the add tile.
        return if (imagesFiles.isNotEmpty()) imagesFiles.size + 1 else 1
    }
}
