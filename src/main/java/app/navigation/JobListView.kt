/*
 * Declares a job list view that is fed one item at a time, with a job count and an empty state.
 */
package app.navigation

import com.zenlenix.hcs.ui.model.JobListItem

interface JobListView : LoadingView {

    override fun showLoading()

    fun showJobCount(number: Int)

    override fun hideLoading()

    fun showEmptyJobs()

    fun showJobItem(job: JobListItem)
}
