/*
 * Shows job rows, or a single empty-state row when there are no jobs. setJobs replaces the list
 * and sets showEmpty, which changes both the item count and the view type. It does not notify the
 * adapter, so callers must. updateJobStatus changes a job in place and returns its index so the
 * caller can refresh that row. During binding, the action button in the first row is disabled and
 * dimmed while that job is Sent or Pending.
 */
package adapters

import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import app.contracts.UserManager
import app.util.inflateView

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem

import joblist.BaseViewHolder
import joblist.EmptyJobViewHolder
import joblist.JobListItemViewHolder

class JobListAdapter2(
    private val userManager: UserManager,
    private val eventListener: JobListItemViewHolder.EventListener,
    private val itemResources: JobListItemViewHolder.JobListStrings
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {


    var showActions: Boolean = false
    val jobs: MutableList<JobListItem> = ArrayList()
    private var showEmpty: Boolean = false

    /**
     * Gives the index of the first Pending job only when no job is OnGoing. For example, [Sent,
     * Pending, Pending] gives 1, while any OnGoing job, or no Pending job, gives null.
     */
    val indexOfPending: Int?
        get() = if (jobs.none { it.status == JobStatus.OnGoing }) {
            jobs.indexOfFirst { it.status == JobStatus.Pending }
                .takeIf { it != -1 }
        } else null

    fun setJobs(jobList: List<JobListItem>) {
        jobs.clear()
        jobs.addAll(jobList)
        showEmpty = jobs.isEmpty()
    }

    /**
     * Returns null when no job has the id. Only the in-memory item changes, so the row stays stale
     * until the caller notifies the adapter.
     */
    fun updateJobStatus(jobId: Int, jobStatus: JobStatus): Int? {
        val index = jobs.indexOfFirst { it.id == jobId }
        if (index != -1) {
            jobs[index].status = jobStatus
            return index
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // The empty state uses type 1. The default type from super is 0, so every other row is
        // created as a job-list holder.
        if (showEmpty) return VIEW_TYPE_EMPTY
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        if (showEmpty) return 1
        return jobs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val viewHolder = when (viewType) {
            VIEW_TYPE_EMPTY -> EmptyJobViewHolder(
                parent.inflateView(R.layout.item_empty_job_list),
                userManager
            )
            else -> JobListItemViewHolder(
                parent.inflateView(R.layout.item_job_list),
                eventListener, itemResources
            )
        }

        // The unchecked cast lets one adapter type hold both the empty holder and the job holder.
        return viewHolder as BaseViewHolder<Any>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // The empty-state holder receives no bind data; its content is fixed when it is created.
        if (showEmpty) return
        (holder as JobListItemViewHolder).bind(jobs[position], position, showActions, position == 0)

        // Holders are recycled, so every row after the first explicitly re-enables its button to
        // undo a disabled state left over from an earlier first-row bind.
        if (position == 0) {
            if (jobs[position].status == JobStatus.Sent || jobs[position].status == JobStatus.Pending) {
                (holder.findCachedView(ViewIds.btnAction) as Button).isEnabled = false
                (holder.findCachedView(ViewIds.btnAction) as Button).alpha = 0.2f
            } else {
                (holder.findCachedView(ViewIds.btnAction) as Button).isEnabled = true
                (holder.findCachedView(ViewIds.btnAction) as Button).alpha = 1F
            }
        } else (holder.findCachedView(ViewIds.btnAction) as Button).isEnabled = true
    }

    companion object {
        private const val VIEW_TYPE_EMPTY = 1
    }
}
