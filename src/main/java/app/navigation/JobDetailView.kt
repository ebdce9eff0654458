/*
 * Declares the callbacks a job detail screen implements to render a job, its trailer, stop, delay
 * and collected-container times, plus errors.
 */
package app.navigation

import com.zenlenix.hcs.entity.JobContainerCollectedTimeResponse
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.ui.model.JobListItem
import org.json.JSONException

interface JobDetailView : LoadingView {

    fun setRefreshing(refreshing: Boolean)

    fun showJob(job: JobListItem)
    fun showMessage(message: String)
    fun showTrailer(trailer: TrailerResponseEntity)

    fun showJobStatus(status: Int)

    fun showJobPosition(position: Int)

    /**
     * Redeclares the showError inherited from LoadingView so that implementations may throw
     * JSONException while reading the error.
     */
    @Throws(JSONException::class)
    override fun showError(error: Throwable)
    fun clearJobDetails()

    fun showJobId(id: Int)

    fun showStopNumber(stopNumber: Int)
    fun hideJobDetails()

    fun showDelay(delay: Int)
    fun showCollectedTimeEmpty()

    fun showCollectedCount(size: Int)
    /**
     * A null response is allowed here.
     */
    fun showCollectedTime(response: JobContainerCollectedTimeResponse?)
}
