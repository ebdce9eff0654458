/*
 * Shows attachment thumbnails in a RecyclerView, backed by a mutable list of JobAttachmentRequest
 * that the caller fills and changes through addItem, setItems, removeItem and clear. Each bound
 * row either loads the uploaded image through Glide with a spinner placeholder or, while the item
 * is not yet marked successful, shows its upload progress and hides the delete button. Tapping
 * delete passes the item's attachmentId to the listener given at construction. When the id is null
 * or the stored position is no longer in the list, it shows a failure dialog instead. The two
 * index lookups scan the list linearly and also record their last result in fields.
 */
package adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.release.R
import dialog.DialogHelper
import app.util.gone
import app.util.invisible
import app.util.show

class AttachmentAdapter(
    private val context: Context,
    private val listPosition: Int,
    private val eventListener: AttachmentAdapter.AttachmentViewHolder.AttachmentDeleteListener
) :
    RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {
    private var removing = false
    private var attachments: ArrayList<JobAttachmentRequest> = ArrayList()
    /**
     * Holds the result of the most recent indexOfFileId call, or -1 when that call found no match.
     */
    private var idMatchIndex = -1
    /**
     * Holds the result of the most recent indexOfAttachmentId call, or -1 when that call found no
     * match.
     */
    private var attachmentIdMatchIndex = -1
    /**
     * Empties the list without any notify call, so the RecyclerView keeps its old rows until the
     * caller notifies it.
     */
    fun clear() {
        attachments.clear()
    }

    /**
     * Linear scan that returns the first position whose attachmentId equals the argument, or -1;
     * e.g. ids [null, 7, 9] searched for 9 give 2. The field is reset to -1 on each miss and stays
     * set only when a hit returns early.
     */
    fun indexOfAttachmentId(attachmentId: Long): Int {
        for (i in 0 until attachments.size) {
            if (attachments[i].attachmentId != null && attachments[i].attachmentId == attachmentId) {
                attachmentIdMatchIndex = i
                return i
            } else {
                attachmentIdMatchIndex = -1
            }
        }
        return -1
    }

    /**
     * Same scan as indexOfAttachmentId, but it compares fileId strings by equality; e.g. fileIds
     * ["a", null, "b"] searched for "b" give 2.
     */
    fun indexOfFileId(id: String): Int {
        for (i in 0 until attachments.size) {
            if (attachments[i].fileId != null && attachments[i].fileId == id) {
                idMatchIndex = i
                return i
            } else {
                idMatchIndex = -1
            }
        }
        return -1
    }

    /**
     * Returns null only when the list is empty; a position outside a non-empty list still throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): JobAttachmentRequest? {
        return if (attachments.isNotEmpty()) {
            attachments[position]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_attachment_image_view, parent, false)
        return AttachmentViewHolder(view)

    }
    override fun onBindViewHolder(holder: AttachmentViewHolder, index: Int) {
        // A new spinner drawable is built on every bind and serves as the Glide placeholder for
        // this row only.
        val circularProgress = CircularProgressDrawable(context)
        circularProgress.strokeWidth = 5f
        circularProgress.centerRadius = 30f
        circularProgress.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.circular_progress
                ), PorterDuff.Mode.SRC_IN
            )
        )
        // The drawable must be started, or it shows as a still arc while it stands in as the
        // placeholder.
        circularProgress.start()
        holder.progressBar.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
        )

        val requestOptions = RequestOptions().placeholder(circularProgress)
        // Uses the holder's adapter position instead of the index argument. The delete click
        // lambda below captures this same value, so a later tap acts on the position this row had
        // when it was bound.
        val position = holder.adapterPosition
        // Rows whose position is past the end of the list keep whatever images and visibility they
        // had from earlier use.
        if ((attachments.isNotEmpty()) && (position < attachments.size)) {
            holder.attachmentImage.show()
            // invisible rather than gone, so the holder image still keeps its space in the layout.
            holder.holderImage.invisible()
            if (attachments[position].isSuccess) {
                holder.deleteButton.show()
                holder.progressBar.gone()
                Glide
                    .with(holder.itemView.context)
                    .load(attachments[position].fileUrl)
                    .apply(requestOptions)
                    .into(holder.attachmentImage)

            } else {
                // Loads an empty model with the spinner placeholder, so a recycled view does not
                // keep showing an earlier item's image while this upload runs.
                Glide
                    .with(holder.itemView.context)
                    .load("")
                    .apply(requestOptions)
                    .into(holder.attachmentImage)

                // progressPercent goes straight into the bar's progress, so it is read on the
                // bar's scale.
                holder.progressBar.progress = attachments[position].progressPercent
                holder.deleteButton.gone()
                holder.progressBar.show()
            }
        }

        holder.deleteButton.setOnClickListener{
            Log.d("AttachmentTest","Delete Photo: size: ${attachments?.size} position:$position")
            try{
                // The attachment is sent to the listener only when it has a server id; an item
                // without one gets the failure dialog.
                if(attachments[position].attachmentId != null ){
                    eventListener.onDelete(attachments[position].attachmentId!!)
                }
                else{
                    Log.d("AttachmentTest","Delete Photo: attachmentId null")
                    DialogHelper.showDialog(
                        context,
                        context.getString(R.string.delete_attachment_failed_title),
                        context.getString(R.string.delete_attachment_failed_message),
                        context.getString(R.string.action_okay)
                    )
                }
            }catch (e: IndexOutOfBoundsException){
                Log.d("AttachmentTest","Delete Photo: IndexOutOfBoundsException")
                DialogHelper.showDialog(
                    context,
                    context.getString(R.string.delete_attachment_failed_title),
                    context.getString(R.string.delete_attachment_failed_message),
                    context.getString(R.string.action_okay)
                )
                e.printStackTrace()
            }catch (e: NullPointerException){
                Log.d("AttachmentTest","Delete Photo: NullPointerException")
                DialogHelper.showDialog(
                    context,
                    context.getString(R.string.delete_attachment_failed_title),
                    context.getString(R.string.delete_attachment_failed_message),
                    context.getString(R.string.action_okay)
                )
                e.printStackTrace()
            }
        }
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    /**
     * Removes the item and announces the removal, then asks RecyclerView to rebind the following
     * rows so their captured positions move down. E.g. removing index 1 from 4 items leaves 3 and
     * rebinds from 1 with a count of 3.
     */
    fun removeItem(position: Int, removing: Boolean) {
        this.removing = removing
        attachments.removeAt(position)
        notifyItemRemoved(position)

        notifyItemRangeChanged(position, attachments.size)
    }

    fun addItem(file: JobAttachmentRequest) {
        attachments.add(file)
        // The new item is always appended, so the inserted index is the last one.
        notifyItemInserted(attachments.size - 1)
        Log.d("image_total_size_", "total : ${attachments.size} ")
    }

    /**
     * Takes the caller's list by reference and makes no notify call, so later changes the caller
     * makes to fileList show up here.
     */
    fun setItems(
        fileList: ArrayList<JobAttachmentRequest>,
        refresh: Boolean
    ) {
        attachments = fileList
    }

    /**
     * Looks up its four child views once, when the holder is created, so binding does no view
     * searches.
     */
    class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val attachmentImage: ImageView =
            itemView.findViewById(R.id.img_attachment_view)
        val holderImage: ImageView =
            itemView.findViewById(R.id.img_attachment_view_holder)
        val deleteButton: ImageView =
            itemView.findViewById(R.id.btnAttachmentDelete)
        val progressBar: ProgressBar =
            itemView.findViewById(R.id.progress)

        interface AttachmentDeleteListener {
            fun onDelete(attachmentId: Long)
        }
    }
}
