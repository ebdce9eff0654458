package app.navigation

import com.zenlenix.hcs.ui.model.JobListItem

/**
 * Job items are delivered one at a time; the empty state is signalled separately.
 */
interface JobListView : LoadingView {

    fun showLoading()

    fun showJobCount(number: Int)

    fun hideLoading()

    fun showEmptyJobs()

    fun showJobItem(job: JobListItem)
}
