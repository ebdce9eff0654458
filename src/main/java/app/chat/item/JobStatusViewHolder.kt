package app.chat.item

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.inflateView
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.JobStatusItem
import joblist.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A job status line of the chat (chat type 1), centred, with its time.
 */
class JobStatusViewHolder(
    view: View,
    private val resources: JobStatusResources
) : BaseViewHolder<JobStatusItem>(view) {

    override fun bind(data: JobStatusItem, metadata: Bundle?) {
        (findItemView(R.id.tvJobStatus) as TextView).text = data.jobStatus
        (findItemView(R.id.tvTime) as TextView).text =
            resources.timeFormat.format(data.createdAt).lowercase(Locale.ENGLISH)
    }

    /** Shared by the holders of one list, so the format is built once. */
    class JobStatusResources {
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }

    companion object {
        fun create(parent: ViewGroup, resources: JobStatusResources): JobStatusViewHolder =
            JobStatusViewHolder(parent.inflateView(R.layout.item_chat_job_status), resources)
    }
}
