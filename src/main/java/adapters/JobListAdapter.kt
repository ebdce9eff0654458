/*
 * Feeds a RecyclerView with job rows, or with a single placeholder row when there are no jobs.
 * setJobs replaces the list and sets the empty flag that getItemCount, getItemViewType and
 * onBindViewHolder all read: view type 1 builds an EmptyJobViewHolder, any other type a
 * JobListItemViewHolderOET. updateJobStatus and findPendingIndex find rows by job id or status and
 * return their positions. No method here calls a notify method, so the caller must refresh the
 * list after changing it.
 */
package adapters

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.contracts.UserManager
import app.util.gone
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobListItem
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import joblist.BaseViewHolder
import joblist.EmptyJobViewHolder
import joblist.JobListItemViewHolderOET

class JobListAdapter(
    private val userManager: UserManager,
    private val eventListener: JobListItemViewHolderOET.EventListener,
    private val itemResources: JobListItemViewHolderOET.PreloadedResources
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private val jobs = mutableListOf<JobListItem>()
    private var empty = false
    private var showActions = false

    /**
     * Type 1 marks the placeholder; the inherited method returns 0 for every position, so all job
     * rows share type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (empty) 1 else super.getItemViewType(position)
    }

    /**
     * An empty list still reports one row, which holds the placeholder.
     */
    override fun getItemCount(): Int {
        return if (empty) 1 else jobs.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // The placeholder row binds nothing here, so no cast to JobListItemViewHolderOET is
        // attempted while empty.
        if (empty) return

        (holder as JobListItemViewHolderOET).bind(jobs[position], position, showActions, position == 0)
        // The button is enabled on every bind, so a reused row starts enabled whatever state it
        // was left in.
        holder.findItemView(ViewIds.actionButton).apply { (this as Button).isEnabled = true }
        // Only the first row shows the gap view. Both branches set it because a recycled view may
        // have come from another position.
        if (position == 0) {
            holder.findItemView(ViewIds.viewGap).apply { show(this) }
        } else {
            holder.findItemView(ViewIds.viewGap).apply { gone(this) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Any> {

        // Each holder is cast to BaseViewHolder<Any> to fit the adapter's declared type; the cast
        // is unchecked.
        return (if (viewType == 1) {
            EmptyJobViewHolder(
                inflateView(
                    parent,
                    R.layout.item_empty_job_list
                ), userManager
            )
        } else {
            JobListItemViewHolderOET(
                inflateView(
                    parent,
                    R.layout.item_job_list_oet
                ), eventListener, itemResources
            )
        }) as BaseViewHolder<Any>
    }

    /**
     * Copies the given items into the internal list, then records whether it is empty for the
     * placeholder logic.
     */
    fun setJobs(jobList: List<JobListItem>) {
        jobs.clear()
        jobs.addAll(jobList)
        empty = jobs.isEmpty()
    }

    fun setShowActions(show: Boolean) {
        showActions = show
    }

    /**
     * Changes only the first job with a matching id. For example, ids [7, 9] with jobId 9 returns
     * 1; an unknown id returns null and changes nothing.
     */
    fun updateJobStatus(jobId: Int, jobStatus: Int): Int? {
        val index = jobs.indexOfFirst { it.jobId == jobId }
        if (index == -1) return null
        jobs[index].jobStatus = jobStatus
        return index
    }

    /**
     * Returns null while any job is ongoing, and otherwise the index of the first pending job.
     * Statuses [Pending, OnGoing] give null; [Done, Pending, Pending] give 1; no pending job gives
     * null.
     */
    fun findPendingIndex(): Int? {
        if (jobs.any { it.jobStatus == JobStatus.OnGoing.entityId }) return null
        jobs.indexOfFirst { it.jobStatus == JobStatus.Pending.entityId }
            .let { return if (it != -1) it else null }
    }

    /**
     * Returns the internal mutable list itself, so a later setJobs changes what a caller holding
     * it sees.
     */
    fun getJobs(): List<JobListItem> {
        return jobs
    }
}
