/*
 * Shows a job status line and its time in the chat. create inflates the row and sets the status
 * text colour once; bind then fills only the texts, so a recycled holder keeps that colour. One
 * resources object is built once and passed to every holder, which is why the formatter and the
 * colour live there rather than in each holder.
 */
package app.chat.item

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.inflateView
import com.zenlenix.hcs.ResourceIds
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.JobStatusItem
import joblist.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A job status change in the chat, shown centred with its time.
 */
class JobStatusViewHolder(
    view: View,
    private val itemResources: JobStatusResources
) : BaseViewHolder<JobStatusItem>(view) {

    /**
     * payloads is ignored, and every bind rewrites both text views.
     */
    override fun bind(data: JobStatusItem, payloads: Bundle?) {
        (findItemView(ViewIds.tvJobStatus) as TextView).text = data.jobStatus
        (findItemView(ResourceIds.tvTime) as TextView).text =
            itemResources.timeFormat.format(data.createdAt).lowercase(Locale.ENGLISH)
    }

    /**
     * Built once and shared by the holders.
     */
    class JobStatusResources(context: Context) {
        /**
         * HH:mm is 24-hour time, e.g. 14:05. SimpleDateFormat is not thread-safe, so this shared
         * instance must only be used from one thread at a time, such as the UI thread that binds
         * rows.
         */
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val textColor: Int = ContextCompat.getColor(context, R.color.common_light_text)
    }

    companion object {
        fun create(parent: ViewGroup, resources: JobStatusResources): JobStatusViewHolder {
            return JobStatusViewHolder(parent.inflateView(R.layout.item_chat_job_status), resources).apply {
                (findItemView(ViewIds.tvJobStatus) as TextView).setTextColor(resources.textColor)
            }
        }
    }
}
