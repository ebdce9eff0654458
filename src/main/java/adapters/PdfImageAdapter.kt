/*
 * Shows each media file as a preview image loaded through Glide, one row per file in the list
 * passed to the constructor.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenlenix.hcs.release.R

import pl.aprilapps.easyphotopicker.MediaFile

class PdfImageAdapter(private val context: Context, private val imagesFiles: List<MediaFile>) :
    RecyclerView.Adapter<PdfImageAdapter.PdfViewHolder>() {


    /**
     * Stays empty until the first holder is created, at which point it is set to the constructor's
     * list.
     */
    var displayedImages: List<MediaFile> = emptyList()

    class PdfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pdfPreview: ImageView = itemView.findViewById(R.id.image_view_pdf)
    }

    override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
        // Indexes the constructor list directly, so the positions follow getItemCount, which
        // returns that list's size.
        val imgUri = imagesFiles[position].uri

        Glide.with(holder.itemView.context)
            .load(imgUri)
            .into(holder.pdfPreview)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
        displayedImages = imagesFiles
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_image_pdf, parent, false)
        return PdfViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imagesFiles.size
    }
}
