/*
 * Binds one job list row from a JobListItem and turns taps on its action button into EventListener
 * calls. bind fills in the received time, a container summary, the route and the special
 * requirement labels. A per-status helper then sets the status text, button label, background and
 * alpha, and tags itemView with the status. The button listener is attached last and reads
 * boundData, so a tap acts on whatever item this holder bound most recently. Drawables are loaded
 * once per holder and labels once per JobListStrings, and the textSize field carries over between
 * binds.
 */
package joblist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.tracking.LocaleManager2
import app.util.gone
import app.util.show
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import com.mpt.android.stv.SpannableTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every findCachedView result is cast with as, so a missing view or one of another type throws
 * during bind.
 */
class JobListItemViewHolder(
    view: View,
    private val eventListener: EventListener,
    private val preloadedResources: JobListStrings
) : BaseViewHolder<JobListItem>(view) {
    private val logTag: String = "JobListItemVH"


    /**
     * Each callback receives the item's id, its jobID (or "NA" when that is null) and
     * jobCreatedFrom. handleJobAction decides which one fires from the bound status and the
     * position.
     */
    interface EventListener {
        fun onAcknowledgeJob(id: Int, jobID: String, from: String)
        fun onStartJob(
            id: Int,
            jobID: String,
            from: String,
            jobLocationTo: String?,
            psaTripId: String?
        )

        fun onJobAction(id: Int, jobID: String, status: JobStatus, from: String, viewOnly: Boolean)
    }

    // 🧱 Preloaded strings and time format used when binding items
    class JobListStrings(context: Context) {
        /**
         * Formats the received time as 24-hour hours and minutes, for example 14:05, using English
         * locale rules whatever the device locale.
         */
        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val receivedLabel = context.resources.getString(R.string.joblist_item_received_time)
        val acknowledgeLabel = context.resources.getString(R.string.action_acknowledge)
        val seenLabel = context.resources.getString(R.string.job_status_seen)
        val startJobLabel = context.resources.getString(R.string.action_start_job)
        val ongoingLabel = context.resources.getString(R.string.job_status_ongoing)
        val viewDetailsLabel = context.resources.getString(R.string.job_view_details_button)
        val endedLabel = context.resources.getString(R.string.job_status_ended)
        val cancelLabel = context.resources.getString(R.string.job_status_cancel)
    }

    /**
     * Loaded once per holder and reused for every item it binds, so swapping items does not reload
     * these resources.
     */
    private val greenBtnBackground = ContextCompat.getDrawable(itemView.context, R.drawable.green_btn_bg)
    private val orangeBtnBackground = ContextCompat.getDrawable(itemView.context, R.drawable.orange_btn_bg)
    private val readyBtnBackground = ContextCompat.getDrawable(itemView.context, R.drawable.green_btn_bg)
    private val ongoingItemBackground =
        ContextCompat.getDrawable(itemView.context, R.drawable.job_list_ongoing_item_bgr)
    private val greyBtnBackground = ContextCompat.getDrawable(itemView.context, R.drawable.grey_btn_bg)
    private val normalItemBackground =
        ContextCompat.getDrawable(itemView.context, R.drawable.job_list_normal_item_bgr)

    /**
     * Set only by bind when the item is non-null. handleJobAction and the ongoing click handler
     * read it, so a tap before the first non-null bind throws.
     */
    private lateinit var boundData: JobListItem
    /**
     * Slice text size. It starts at 30 and only showSpecialRequirement changes it, so it keeps the
     * last value set, even across different items.
     */
    private var textSize: Int = 30

    /**
     * pos is the position captured when bind attached the listener; itemView is not read. A null
     * status ends the call with no callback, and a null jobCreatedFrom throws. Pending and any
     * other status fall into the empty branch.
     */
    private fun handleJobAction(pos: Int, itemView: View) {
        val psaTripId = boundData.psaTripId
        val actionId = boundData.jobID ?: "NA"
        val status = boundData.status ?: return

        when (status) {
            JobStatus.Sent -> eventListener.onAcknowledgeJob(
                boundData.id,
                actionId,
                boundData.jobCreatedFrom!!
            )

            // Only the row at position 0 starts the job and runs the background animation; any
            // other acknowledged row goes through onJobAction. This choice ignores canStartJob,
            // which is used only for the button's label and colour.
            JobStatus.Acknowledged -> {
                if (pos == 0) {
                    startBackgroundAnimation()
                    eventListener.onStartJob(
                        boundData.id,
                        actionId,
                        boundData.jobCreatedFrom!!,
                        boundData.locationTo,
                        psaTripId
                    )
                } else {
                    eventListener.onJobAction(
                        boundData.id,
                        actionId,
                        status,
                        boundData.jobCreatedFrom!!,
                        false
                    )
                }
            }

            // These statuses all open the job through onJobAction with viewOnly false.
            JobStatus.Cancel, JobStatus.OnGoing, JobStatus.Ended -> {
                eventListener.onJobAction(boundData.id, actionId, status, boundData.jobCreatedFrom!!, false)
            }

            else -> {} // Do nothing
        }
    }


    /**
     * Shows the status text again and picks a green "start job" button when canStartJob is true,
     * or an orange "view details" button otherwise. The enabled state is left as bind set it.
     */
    private fun bindAcknowledgedState(canStartJob: Boolean) {
        (findCachedView(ViewIds.tvJobStatus) as TextView).text = preloadedResources.seenLabel
        findCachedView(ViewIds.tvJobStatus)!!.show()
        itemView.tag = boundData.status

        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            alpha = 1f
            if (canStartJob) {
                text = preloadedResources.startJobLabel
                background = greenBtnBackground
            } else {
                text = preloadedResources.viewDetailsLabel
                background = orangeBtnBackground
            }
        }
    }

    /**
     * Cancelled and ongoing rows use readyBtnBackground, which loads the same resource as
     * greenBtnBackground. Ended rows use grey.
     */
    private fun bindCancelledState() {
        (findCachedView(ViewIds.tvJobStatus) as TextView).text = preloadedResources.cancelLabel
        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            text = preloadedResources.viewDetailsLabel
            isEnabled = true
            background = readyBtnBackground
            alpha = 1f
        }
        itemView.tag = boundData.status
    }

    private fun bindEndedState() {
        (findCachedView(ViewIds.tvJobStatus) as TextView).text = preloadedResources.endedLabel
        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            text = preloadedResources.viewDetailsLabel
            background = greyBtnBackground
            isEnabled = true
            alpha = 1f
        }
        itemView.tag = boundData.status
    }

    /**
     * The only state that replaces the row background. bind resets it to the normal background
     * first, so a recycled holder does not keep the ongoing look.
     */
    private fun bindOngoingState() {
        itemView.background = ongoingItemBackground
        (findCachedView(ViewIds.tvJobStatus) as TextView).text = preloadedResources.ongoingLabel
        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            text = preloadedResources.viewDetailsLabel
            isEnabled = true
            background = readyBtnBackground
            alpha = 1f
            setOnClickListener {
                val params = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "button_click")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "start_job")
                }
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)

                // Same jobID fallback as handleJobAction. A null status or jobCreatedFrom throws
                // here at tap time.
                val actionId = boundData.jobID ?: "NA"
                val status = boundData.status!!
                eventListener.onJobAction(
                    boundData.id,
                    actionId,
                    status,
                    boundData.jobCreatedFrom!!,
                    false
                )
            }
        }
        itemView.tag = boundData.status
    }

    // A sent job is acknowledged with its button.
    private fun bindSentState() {
        (findCachedView(ViewIds.tvJobStatus)!! as TextView).gone()
        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            text = preloadedResources.acknowledgeLabel
            background = orangeBtnBackground
            alpha = 1f
        }
        itemView.tag = boundData.status
    }

    /**
     * Hides the status text and leaves the button visible but not pressable. handleJobAction also
     * does nothing for Pending.
     */
    private fun bindPendingState() {
        (findCachedView(ViewIds.tvJobStatus)!! as TextView).gone()
        (findCachedView(ViewIds.btnJobAction) as Button).apply {
            text = preloadedResources.startJobLabel
            background = greenBtnBackground
            // A pending job shows "start job" but dimmed to 0.2 alpha and disabled.
            isEnabled = false
            alpha = 0.2f
        }
        itemView.tag = boundData.status
    }

    /**
     * Assigned on every bind; the ongoing click handler uses it, so bind must run before any tap.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    fun bind(msg: JobListItem?, pos: Int, hideRequest: Boolean, canStartJob: Boolean) {
        // A null context makes this throw through !! instead of leaving the field unset.
        mFirebaseAnalytics = if (itemView.context != null) {
            FirebaseAnalytics.getInstance(itemView.context!!)
        } else {
            null
        }!!
        // A null item hides the row and tags it Sent without touching boundData, so boundData
        // still holds the previous item.
        if (msg == null) {
            itemView.rootView.visibility = View.GONE
            itemView.tag = JobStatus.Sent
            return
        } else {
            itemView.rootView.visibility = View.VISIBLE
        }
        boundData = msg

        (findCachedView(ViewIds.tvJobStatus) as TextView).show()

        (findCachedView(ViewIds.tvReceivedTime) as TextView).text =
            "${preloadedResources.receivedLabel} ${preloadedResources.timeFormat.format(boundData.jobReceivedDateTime!!)}"

        // containers must be non-null, and only the first two entries are compared. For example,
        // two entries both of type A give "<jobType> 2 X A"; A and B give "<jobType> 1 X A,  1 X
        // B"; one entry gives "<jobType> 1 X A". A third container is not counted. An empty list
        // shows "Loose" without the job type.
        if (boundData.containers!!.isEmpty()) {
            (findCachedView(ViewIds.tvContainerInfo) as TextView).text = "Loose"
        } else if (boundData.containers!!.size > 1) {
            if (boundData.containers!![0].containerSizeAndType == boundData.containers!![1].containerSizeAndType) {
                (findCachedView(ViewIds.tvContainerInfo) as TextView).text =
                    "${boundData.jobType} 2 X ${boundData.containers!![0].containerSizeAndType}"
            } else {
                (findCachedView(ViewIds.tvContainerInfo) as TextView).text =
                    "${boundData.jobType} 1 X ${boundData.containers!![0].containerSizeAndType}, " +
                            " 1 X ${boundData.containers!![1].containerSizeAndType}"
            }
        } else {
            (findCachedView(ViewIds.tvContainerInfo) as TextView).text =
                "${boundData.jobType} 1 X ${boundData.containers!![0].containerSizeAndType}"
        }
        // A null or empty location shows as TBC. For example, a start of "X" with no destination
        // gives "X → TBC".
        val from = boundData.locationFrom.takeIf { !it.isNullOrEmpty() } ?: "TBC"
        val to = boundData.locationTo.takeIf { !it.isNullOrEmpty() } ?: "TBC"
        (findCachedView(ViewIds.tvLocation) as TextView).text = "$from → $to"
        // Reset before the status binding, so only bindOngoingState changes it.
        itemView.background = normalItemBackground
        itemView.tag = boundData.status

        bindSpecialRequirements(msg)

        // Both branches enable the button, so every status starts out enabled and only
        // bindPendingState disables it. This keeps a recycled pending row from leaving the button
        // disabled for another status.
        if (boundData.status != JobStatus.OnGoing) {
            (findCachedView(ViewIds.btnJobAction) as Button).apply {
                isEnabled = true

            }
        } else {
            (findCachedView(ViewIds.btnJobAction) as Button).apply {
                isEnabled = true

            }
        }

        when (msg.status) {
            JobStatus.Sent -> bindSentState()
            JobStatus.Pending -> bindPendingState()

            JobStatus.Cancel -> bindCancelledState()
            JobStatus.Acknowledged -> {
                val params = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "acknowledge_job")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "acknowledge_button")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
                }
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
                bindAcknowledgedState(canStartJob)
            }

            JobStatus.OnGoing -> {
                val params = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, "start_job")
                    putString(FirebaseAnalytics.Param.ITEM_NAME, "on-going_button")
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
                }
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
                bindOngoingState()
            }

            JobStatus.Ended -> bindEndedState()

            null -> TODO()
        }

        (findCachedView(ViewIds.btnJobAction) as Button).setOnClickListener {
            handleJobAction(pos, it)
        }
    }

    /**
     * Starts an animation only when the current row background is an animated vector drawable,
     * either the compat or the platform type. Any other background is left as it is.
     */
    private fun startBackgroundAnimation() {
        val bg = itemView.background
        if (bg is AnimatedVectorDrawableCompat) bg.start()
        else if (bg is AnimatedVectorDrawable) bg.start()
    }

    /**
     * Empty: rows are bound only through the four-argument bind.
     */
    override fun bind(data: JobListItem, bundle: Bundle?) {}


    /**
     * Appends the dangerous goods text to tvItemSpecialReq on a black background.
     */
    private fun showDangerousGoodsLabel() {
        val text =
            itemView.context.getString(R.string.job_details_dangerous_good_required_text)
        showSpecialRequirement(text, Color.BLACK)
    }

    /**
     * Both views are reset first so slices from the previous item are not kept. Urgent and orange
     * plate slices always go into tvItemSpecialReq, in that order. Dangerous goods go there too,
     * unless all three flags are set; then they go into tvItemDangerous. For example, urgent plus
     * dangerous gives URGENT and then the dangerous text in one view. All three gives URGENT and
     * orange plate in one view and the dangerous text in the other. A null isUrgent or
     * isOrangePlateRequirement throws.
     */
    private fun bindSpecialRequirements(data: JobListItem) {
        (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).reset()
        (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).reset()

        val isUrgent = data.isUrgent!!
        if (isUrgent) {
            val urgentText =
                "urgent".uppercase(Locale.getDefault())
            showSpecialRequirement(
                urgentText, itemView.resources.getColor(R.color.special_req_urgent)
            )
        }

        val isOrangePlateReq = data.isOrangePlateRequirement!!
        if (isOrangePlateReq) {
            val orangePlateText =
                itemView.context.getString(R.string.job_details_orange_plate_required_text)
            showSpecialRequirement(
                orangePlateText, itemView.resources.getColor(R.color.special_req_orange)
            )
        }

        // Once one container is true, the || skips the rest, so a null isDangerousGoods throws
        // only if it comes before any true entry.
        var isDangerousGoods = false
        val contList = data.containers
        // Any container with dangerous goods makes the job count as dangerous goods. An empty or
        // null list counts as not dangerous.
        contList?.forEach { cont ->
            isDangerousGoods = isDangerousGoods || cont.isDangerousGoods!!
        }

        // The four branches before the last two cover every combination with dangerous goods. So
        // by the isUrgent || ... test, dangerous goods is false, and that test reduces to urgent
        // or orange plate.
        if (isUrgent && !isOrangePlateReq && isDangerousGoods) {
            // Urgent + Dangerous
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).show()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).gone()
            showDangerousGoodsLabel()
        } else if (!isUrgent && isOrangePlateReq && isDangerousGoods) {
            // Orange + Dangerous
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).show()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).gone()
            showDangerousGoodsLabel()
        } else if (!isUrgent && !isOrangePlateReq && isDangerousGoods) {
            // only Dangerous
            showDangerousGoodsLabel()
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).show()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).gone()
        } else if (isUrgent && isOrangePlateReq && isDangerousGoods) {
            // Urgent + Orange + Dangerous
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).show()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).show()
            // Builds its own slice so the text lands in tvItemDangerous. It uses textSize as
            // showSpecialRequirement just set it while adding the urgent slice.
            val text = itemView.context.getString(R.string.job_details_dangerous_good_required_text)
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).addSlice(
                com.mpt.android.stv.Slice.Builder("  $text  ".uppercase(Locale.getDefault())).backgroundColor(Color.BLACK).textColor(Color.WHITE)
                    .textSize(textSize).build()
            );
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).display();
        } else if (isUrgent || (isOrangePlateReq && !isDangerousGoods)) {
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).show()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).gone()
        } else {
            (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).gone()
            (findCachedView(ViewIds.tvItemDangerous) as SpannableTextView).gone()
        }

        (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).display();
    }

    /**
     * Each call appends the label in capitals, padded with two spaces, followed by a two-space
     * spacer slice; nothing appears until display() is called. A font scale above 1.1 sets size 40
     * and one below sets 25. Exactly 1.1 keeps the previous value, which is 30 if it was never
     * changed.
     */
    private fun showSpecialRequirement(requirement: String, backgroundColor: Int) {
        val deviceDisplayScale = LocaleManager2.getFontScale(itemView.context)
        Log.e("current Font Scale", "tada --->" + deviceDisplayScale)
        if (deviceDisplayScale > 1.1f) {
            textSize = 40
        } else if (deviceDisplayScale < 1.1f) {
            textSize = 25
        }
        (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).addSlice(
            com.mpt.android.stv.Slice.Builder("  ${requirement.uppercase(Locale.getDefault())}  ")
                .backgroundColor(backgroundColor).textColor(Color.WHITE).textSize(textSize).build()
        );

        (findCachedView(ViewIds.tvItemSpecialReq) as SpannableTextView).addSlice(
            com.mpt.android.stv.Slice.Builder("  ").build()
        );
    }
}
