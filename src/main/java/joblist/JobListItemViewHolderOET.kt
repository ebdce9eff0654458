/*
 * Binds one job to a recycled list row and sends taps on its single button to EventListener. bind
 * writes the received time, up to two container rows and the card stroke, and then the job status
 * picks the button's text, background and alpha; each status path rewrites these because the
 * holder is reused for other jobs. boundData keeps the last bound job, so click handlers, which
 * run later, act on that job and not on their bind arguments. Views come through findItemView, and
 * labels and the time format come from the PreloadedResources passed in.
 */
package joblist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.util.enable
import app.util.gone
import app.util.show
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobListItem
import com.zenlenix.hcs.entity.JobStatusOET
import com.zenlenix.hcs.release.R
import java.text.SimpleDateFormat
import java.util.Locale

class JobListItemViewHolderOET(
    view: View,
    private val eventListener: EventListener,
    private val preloadedResources: PreloadedResources
) : BaseViewHolder<JobListItem>(view) {


    /**
     * Set at the start of every bind, before any status branch logs to it;
     * FirebaseAnalytics.getInstance hands back the same app-wide instance each time.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private val logTag = "JobListItemVH"
    private var maxRetries = 30


    /**
     * These are loaded once per holder and reused on every bind. startBackground and
     * greenBackground come from the same drawable resource.
     */
    private val startBackground = ContextCompat.getDrawable(context, R.drawable.green_btn_bg)
    private val detailsBackground = ContextCompat.getDrawable(context, R.drawable.orange_btn_bg)
    private val greenBackground = ContextCompat.getDrawable(context, R.drawable.green_btn_bg)
    private val ongoingBackground = ContextCompat.getDrawable(context, R.drawable.job_list_ongoing_item_bgr)
    private val greyBackground = ContextCompat.getDrawable(context, R.drawable.grey_btn_bg)


    /**
     * The last non-null item given to bind; the apply* methods and click handlers read it when
     * they run, so a tap acts on the job the row is showing.
     */
    private lateinit var boundData: JobListItem




    /**
     * Each view is looked up once per id and then served from viewCache. A failed lookup is not
     * cached, so it is tried again on the next call.
     */
    override fun findItemView(id: Int): View? {
        var view = viewCache[id]

        if (view == null) {
            // With no containerView nothing is found or cached, and null is returned.
            containerView?.findViewById<View>(id)?.let { v ->
                viewCache[id] = v
                view = v
            }
        }

        return view
    }


    @SuppressLint("SetTextI18n")
    fun bind(
        item: JobListItem?,
        position: Int,
        randomLoading: Boolean,
        isOngoing: Boolean
    ) {
        // The !! makes bind throw when the row has no context.
        mFirebaseAnalytics = itemView.context?.let { FirebaseAnalytics.getInstance(it) }!!
        // A null item hides the row but still tags it as Sent. Anything reading itemView.tag then
        // sees a value even for empty rows.
        if (item == null) {
            itemView.visibility = View.GONE
            itemView.tag = JobStatusOET.Sent
            return
        }

        // Undoes the GONE that a null item may have left on this recycled row.
        itemView.visibility = View.VISIBLE
        // Stored before any view is touched, since the apply* methods and later taps read the job
        // from here.
        boundData = item

        // job received time
        (findItemView(ViewIds.job_received_time) as TextView).text =
            "${preloadedResources.receivedTimeLabel} ${preloadedResources.dateFormat.format(item.jobReceivedDateTime)}"

        // With more than two containers, only the first two are shown. With none, only the type
        // label is set to "Loose", the second row is hidden and the first location row is cleared.
        val containers = boundData.containers!!
        if (containers.isEmpty()) {
            gone(findItemView(ViewIds.jobListItem2) as RelativeLayout)
            (findItemView(ViewIds.tv_type1_name) as TextView).text = "Loose"
            (findItemView(ViewIds.tv_location_from_to1) as TextView).text = ""
        } else if (containers.size > 1) {
            // Both rows are filled here; a container with jobType X, isoCode Y, locationFrom P and
            // locationTo Q reads "X Y" above "P → Q".
            show(findItemView(ViewIds.jobListItem2) as RelativeLayout)

            (findItemView(ViewIds.tv_type1_name) as TextView).text =
                "${containers[0].jobType} ${containers[0].isoCode}"

            (findItemView(ViewIds.tv_type2_name) as TextView).text =
                "${containers[1].jobType} ${containers[1].isoCode}"

            (findItemView(ViewIds.tv_location_from_to1) as TextView).text =
                "${containers[0].locationFrom} \u2192 ${containers[0].locationTo}"

            (findItemView(ViewIds.tv_location_from_to2) as TextView).text =
                "${containers[1].locationFrom} \u2192 ${containers[1].locationTo}"
        } else {
            // The second row is hidden here because a recycled holder may still show it from an
            // earlier job with two containers.
            gone(findItemView(ViewIds.jobListItem2) as RelativeLayout)

            (findItemView(ViewIds.tv_type1_name) as TextView).text =
                "${containers[0].jobType} ${containers[0].isoCode}"

            (findItemView(ViewIds.tv_location_from_to1) as TextView).text =
                "${containers[0].locationFrom} \u2192 ${containers[0].locationTo}"
        }

        (findItemView(ViewIds.map_joblist_item) as MaterialCardView)
            .setStrokeColor(ContextCompat.getColor(context, R.color.white))

        // The tag holds the entity id of the job status. The apply* methods below set the same
        // value again.
        itemView.tag = boundData.jobStatus

        // Statuses are matched by entityId. A status outside these four changes neither the
        // button's text nor its background, so both stay as an earlier bind left them.
        when (item.jobStatus) {
            JobStatusOET.Sent.entityId -> {
                // isOngoing decides between the start-job look and the view-details look for a
                // Sent job.
                applySentButton(isOngoing)
            }
            JobStatusOET.Cancel.entityId -> {
                applyCancelledButton()
            }
            // This analytics event is logged each time an OnGoing row is bound, not only when it
            // is tapped.
            JobStatusOET.OnGoing.entityId -> {
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "start_job")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "on-going_button")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
                }
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                applyOngoingButton()
            }
            JobStatusOET.Ended.entityId -> {
                applyEndedButton()
            }
        }

        (findItemView(ViewIds.btJobButton) as Button).setOnClickListener { onButtonClick(position) }
    }

    /**
     * All binding is done in bind(), so this is left empty.
     */
    override fun bind(data: JobListItem, randomLoading: Bundle?) {}
    /**
     * When isOngoing is true the button reads as start job; otherwise it offers view details.
     */
    private fun applySentButton(isOngoing: Boolean) {
        itemView.tag = boundData.jobStatus
        (findItemView(ViewIds.btJobButton) as Button).apply {
            // Alpha and background are set on both branches, since a recycled button may still
            // carry the look of another status.
            alpha = 1f
            if (isOngoing) {
                text = preloadedResources.startJobLabel
                background = startBackground
            } else {
                text = preloadedResources.viewDetailsLabel
                background = detailsBackground
            }
        }
    }

    /**
     * This also replaces the button listener so that a tap logs a start_job event and reports the
     * job action.
     */
    private fun applyOngoingButton() {
        (findItemView(ViewIds.map_joblist_item) as MaterialCardView).setStrokeColor(
            ContextCompat.getColor(context, R.color.common_green)
        )

        (findItemView(ViewIds.btJobButton) as Button).apply {
            // Ongoing rows show the view-details label on a green button, under the green card
            // stroke set just above.
            text = preloadedResources.viewDetailsLabel
            enable(this)
            background = greenBackground
            alpha = 1f
        }

        itemView.tag = boundData.jobStatus

        (findItemView(ViewIds.btJobButton) as Button).setOnClickListener { onStartJobClick() }
    }
    private fun applyEndedButton() {
        (findItemView(ViewIds.btJobButton) as Button).apply {
            // Ended jobs get the grey background; the text and alpha match those of the other
            // statuses.
            text = preloadedResources.viewDetailsLabel
            background = greyBackground
            enable(this)
            alpha = 1f
        }

        itemView.tag = boundData.jobStatus
    }

    private fun applyCancelledButton() {
        (findItemView(ViewIds.btJobButton) as Button).apply {
            // On the button, cancelled rows look like ongoing ones (green, view details), but
            // their card keeps the white stroke set in bind.
            text = preloadedResources.viewDetailsLabel
            enable(this)
            background = greenBackground
            alpha = 1f
        }

        itemView.tag = boundData.jobStatus
    }




    /**
     * showDetails is passed as false; the listener receives the current jobId and jobStatus.
     */
    private fun onStartJobClick() {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, "button_click")
            putString(FirebaseAnalytics.Param.ITEM_NAME, "start_job")
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle) //analytics for start job
        val jobId = boundData.jobId
        // The ids come from boundData at tap time, so they belong to the job shown when the button
        // is pressed.
        eventListener.onJobAction(
            boundData.jobId,
            boundData.jobStatus,
            false
        )
    }

    private fun startBackgroundAnimation() {
        (findItemView(ViewIds.ll_joblist_item_bgr) as LinearLayout).background.let {
            if (it is AnimatedVectorDrawableCompat) {
                it.start()
            } else if (it is AnimatedVectorDrawable) {
                it.start()
            }
        }
    }


    private fun onButtonClick(position: Int) {
        // psaTripId is passed on only when a job is started.
        val psaTripId = boundData.psaTripId
        val jobStatus = boundData.jobStatus
        // A Sent job can be started only from position 0. Any other Sent row opens the job view
        // instead, and statuses outside the four handled here do nothing on click.
        if (jobStatus == JobStatusOET.Sent.entityId) {
            // only the first item in the list can start its job
            if (position == 0) {
                // start job
                startBackgroundAnimation()
                // Example: a Sent job at position 0 animates the row and calls onStartJob(jobId,
                // psaTripId); the same job at position 3 calls onJobAction(jobId, status, false)
                // instead.
                eventListener.onStartJob(
                    boundData.jobId,
                    psaTripId
                )
            } else {
                eventListener.onJobAction(
                    boundData.jobId,
                    boundData.jobStatus,
                    false
                )
            }
        } else if (jobStatus == JobStatusOET.OnGoing.entityId ||
            jobStatus == JobStatusOET.Ended.entityId ||
            jobStatus == JobStatusOET.Cancel.entityId
        ) {
            // view job
            eventListener.onJobAction(
                boundData.jobId,
                boundData.jobStatus,
                false
            )
        }

    }

    /**
     * In this class onJobAction is always called with showDetails set to false.
     */
    interface EventListener {
        fun onJobAction(jobId: Int, jobStatus: Int, showDetails: Boolean)
        fun onStartJob(jobId: Int, psatripId: String?)
    }

    /**
     * These are created once and shared by all holders, so string lookups do not repeat on every
     * bind.
     */
    class PreloadedResources(context: Context) {
        /**
         * This gives 24-hour time, e.g. 14:05. Locale.ENGLISH keeps the digits and format the same
         * whatever the device locale is.
         */
        val dateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        /**
         * Resolved once from the creating context, so a later language change shows only in a new
         * PreloadedResources.
         */
        val receivedTimeLabel = context.resources.getString(R.string.joblist_item_received_time)
        val startJobLabel = context.resources.getString(R.string.action_start_job)
        val viewDetailsLabel = context.resources.getString(R.string.job_view_details_button)
    }
}
