/*
 * Shows one row per attachment response, in the list's own order. Each holder puts the file name
 * and a formatted creation time into its inflated row and reports a tap on the whole row to the
 * listener given at construction. The adapter passes that same listener to every holder it
 * creates. Each bind reads the item at the row's current position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.release.R
import formatting.DateFormatter
import java.util.Locale

/**
 * Lists delivery attachments; the list is fixed at construction, so changes need a new adapter.
 */
class DeliveryAttachmentAdapter(
    private val context: Context,
    private val itemList: List<JobDetailAttachmentResponse>,
    private val listener: AttachmentListener
) : RecyclerView.Adapter<DeliveryAttachmentAdapter.AttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params, but leaves attaching the row to the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_attachment, parent, false)
        return AttachmentViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // The position indexes itemList directly, so row n always shows element n of the list
        // passed at construction.
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Inner so bind can reach the adapter's context for the formatted string resource.
     */
    inner class AttachmentViewHolder(view: View, private val listener: AttachmentListener) : RecyclerView.ViewHolder(view) {
        fun bind(data: JobDetailAttachmentResponse) {
            itemView.findViewById<AppCompatTextView>(ViewIds.attachmentFileName).text = data.fileName
            // Timestamp shown in the device's default locale as day-month-year with 24-hour time.
            val createdAt = DateFormatter.format(data.createdAt, "dd-MM-yyyy HH:mm", Locale.getDefault())
            // The string resource takes the already formatted time as its only argument.
            itemView.findViewById<AppCompatTextView>(ViewIds.attachmentCreatedOn).text = context.getString(R.string.job_details_epod_created_on, createdAt)
            // Listener is reattached on every bind, so a recycled row always reports its current
            // item.
            itemView.setOnClickListener { listener.onAttachmentSelected(data) }
        }

    }

    interface AttachmentListener {
        fun onAttachmentSelected(attachment: JobDetailAttachmentResponse)
    }
}
