/*
 * Prompts the user to confirm a container collection or a job end, taking its title, body, button
 * layout, action type, job id and container ids from intent extras. Each confirm button subscribes
 * RxJava requests through the injected interactors and then finishes at once, so results reach
 * other code only through the static ActionListener registered in the companion object. Every
 * failed request is retried once, guarded by boolean flags that onResume clears. Ending a job
 * first fetches the job detail and checks its compulsory fields. When they pass, it updates
 * pricing items, may submit a trip form item and start a PSA trip, then ends the job and removes
 * geofences; when they fail, it opens CheckTripFormActivity instead.
 */
package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.request.JobContainerCollectedTimeRequest
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import org.json.JSONObject
import app.tracking.ActivityLocaleHelper
import app.tracking.AnalyticsHelper
import app.tracking.DeviceInfo
import app.tracking.GeofenceNotiHelper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.interactor.JobInteract
import app.interactor.TripFormInteractor
import app.util.gone
import app.util.show
import app.util.subscribeIoObserveMain
import app.contracts.UserManager

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class GeofenceDialogActivity : DaggerAppCompatActivity() {

    /**
     * Callbacks fire only from success handlers: onGeofenceNotiDone after endJob succeeds, and
     * onCollectedTimeDone after the collected time is stored. With two or more containers,
     * onCollectedTimeDone fires only once the second container's update succeeds.
     */
    interface ActionListener {
        fun onGeofenceNotiDone()

        fun onCollectedTimeDone()
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var jobInteract: JobInteract

    @Inject
    lateinit var tripFormInteract: TripFormInteractor

    /**
     * Each getter reads the launching intent again on every access; jobId falls back to 0 when the
     * extra is absent.
     */
    private val jobId: Int
        get() = intent.getIntExtra("JOB_ID", 0)
    private val numberOfActions: String?
        get() = intent.getStringExtra("NUMBER_OF_ACTIONS")
    /**
     * ACTION_TYPE must be present. The !! throws as soon as a confirm button reads it without the
     * extra.
     */
    private val actionType: String
        get() = intent.getStringExtra("ACTION_TYPE")!!
    /**
     * CONTAINER_ID must be present, and must be non-empty on the collected path, because index 0
     * is read there.
     */
    private val containerIds: ArrayList<Int>
        get() = intent.getIntegerArrayListExtra("CONTAINER_ID")!!
    private val extBody: String?
        get() = intent.getStringExtra("EXT_BODY")
    private val extTitle: String?
        get() = intent.getStringExtra("EXT_TITLE")

    private val logTag = "DialogActivity"
    /**
     * Set in onPause and checked in onResume, so that coming back after leaving the screen closes
     * the dialog.
     */
    private var paused = false

    private lateinit var mixpanel: MixpanelAPI

    // Locale helper for dynamic language switching
    private var localeWrapper: ActivityLocaleHelper? = null

    // Each failed request is retried once; the flags are reset on resume
    private var retryContainerCollected = false
    /**
     * Guards the single retry of the first container's update when there are two or more
     * containers.
     */
    private var retryCollectedFirst = false
    /**
     * Guards the single retry of the second container's update in retryContainerCollectedTime.
     */
    private var retryCollectedTime = false
    private var retryAction = false
    private var retryDone = false
    /**
     * Guards the single retry of endJob in checkCompulsoryFields.
     */
    private var retryJobUpdate = false

    /**
     * The wrapper is created here, before onCreate, because the getApplicationContext and
     * getResources overrides below dereference it with !!.
     */
    override fun attachBaseContext(newBase: Context) {
        localeWrapper = ActivityLocaleHelper(this)
        super.attachBaseContext(localeWrapper!!.wrapContext(newBase)!!)
    }

    /**
     * Both overrides route through the locale wrapper, so strings come from getString and the
     * layout resolves in the wrapped locale.
     */
    override fun getApplicationContext(): Context =
        localeWrapper!!.wrapApplicationContext(super.getApplicationContext())

    override fun getResources(): Resources =
        localeWrapper!!.wrapResources(super.getResources())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geofence_dialog)
        // Tapping outside does not dismiss the dialog, so the user has to choose one of the
        // buttons.
        setFinishOnTouchOutside(false)

        mixpanel = AnalyticsHelper.getMixpanel(this)

        // A missing title or body extra shows as empty text, not null.
        findViewById<TextView>(ViewIds.tvTitle).text = extTitle ?: ""
        findViewById<TextView>(ViewIds.tvMessage).text = extBody ?: ""

        // NUMBER_OF_ACTIONS picks the visible button row: "TWO" shows ll2Actions, "THREE" shows
        // ll3Actions, and any other value, null included, hides both.
        if (numberOfActions == "TWO") {
            findViewById<LinearLayout>(ViewIds.ll3Actions).gone()
            findViewById<LinearLayout>(ViewIds.ll2Actions).show()
        } else if (numberOfActions == "THREE") {
            findViewById<LinearLayout>(ViewIds.ll2Actions).gone()
            findViewById<LinearLayout>(ViewIds.ll3Actions).show()
        } else {
            findViewById<LinearLayout>(ViewIds.ll3Actions).gone()
            findViewById<LinearLayout>(ViewIds.ll2Actions).gone()
        }

        // Cancel only logs the event with the job type and closes. When geoFenceJob is null,
        // JSONObject.put with a null value leaves the key out.
        findViewById<Button>(ViewIds.btnCollectedCancel).setOnClickListener {
            AnalyticsHelper
                .trackEventWithProps(mixpanel, "dialog_geofencing_containercollected_cancel", JSONObject().apply{
                    put("Trip Type", userManager.geoFenceJob?.jobType)
            })
            finish()
        }

        findViewById<Button>(ViewIds.btnCollectedConfirm).setOnClickListener {
            // Confirm acts only for CONTAINER_COLLECTED; for any other action type it just
            // finishes.
            if (actionType == "CONTAINER_COLLECTED") {
                AnalyticsHelper
                    .trackEventWithProps(mixpanel, "dialog_geofencing_containercollected_confirm", JSONObject().apply{
                        put("Trip Type", userManager.geoFenceJob?.jobType)
                })
                // Only the first two ids are sent, and in sequence: the second starts only after
                // the first succeeds. For [7, 9, 11], the code updates 7, then 9, and never sends
                // 11.
                if (containerIds.size > 1) {
                    val firstContainerId = containerIds[0]
                    val secondContainerId = containerIds[1]
                    jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, firstContainerId))
                        .subscribeIoObserveMain()
                        .doOnSuccess {
                            retryContainerCollectedTime(secondContainerId)
                        }
                        .doOnError {
                            // If this retry also fails, neither container is updated. If it
                            // succeeds, the chain goes on to the second container.
                            if (!retryCollectedFirst) {
                                retryCollectedFirst = true
                                jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, firstContainerId))
                                    .subscribeIoObserveMain()
                                    .doOnSuccess {
                                        retryContainerCollectedTime(secondContainerId)
                                    }
                                    .subscribe()
                            }
                        }
                        .subscribe()
                } else {
                    // Single-container case; it runs only when the list has exactly one id, since
                    // an empty list throws on index 0.
                    val containerId = containerIds[0]
                    jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, containerId))
                        .subscribeIoObserveMain()
                        .doOnSuccess {
                            // The collected flag is stored before the listener is told, so a
                            // listener reading userManager sees it set.
                            userManager.setContainerCollected(true)
                            listener?.onCollectedTimeDone()
                        }
                        .doOnError {
                            if (!retryContainerCollected) {
                                retryContainerCollected = true
                                jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, containerId))
                                    .subscribeIoObserveMain()
                                    .doOnSuccess {
                                        userManager.setContainerCollected(true)
                                        listener?.onCollectedTimeDone()
                                    }
                                    .subscribe()
                            }
                        }
                        .subscribe()
                }
            }
            // finish() runs right after subscribing, so responses arrive while the activity is
            // finishing.
            finish()
        }

        findViewById<Button>(ViewIds.btnEndJobCancel).setOnClickListener {
            AnalyticsHelper
                .trackEventWithProps(mixpanel, "dialog_geofencing_endjob_cancel", JSONObject().apply{
                    put("Trip Type", userManager.geoFenceJob?.jobType)
            })
            finish()
        }

        findViewById<Button>(ViewIds.btnEndJobConfirm).setOnClickListener {
            // Confirm acts only for JOB_END. It fetches a fresh job detail so the compulsory-field
            // check runs on server data, not on intent extras.
            if (actionType == "JOB_END") {
                AnalyticsHelper
                    .trackEventWithProps(mixpanel, "dialog_geofencing_endjob_confirm", JSONObject().apply{
                        put("Trip Type", userManager.geoFenceJob?.jobType)
                })
                jobInteract.getJobDetail(jobId)
                    .subscribeIoObserveMain()
                    .doOnSuccess { jobListItem -> checkCompulsoryFields(jobListItem) }
                    .doOnError { }
                    .subscribe()
            }
            finish()
        }

        // Logs the event, opens the job's details screen and closes this dialog, without calling
        // any job API.
        findViewById<Button>(ViewIds.btnCheckTripForm).setOnClickListener {
            AnalyticsHelper
                .trackEventWithProps(mixpanel, "dialog_geofencing_endjob_checktripformfirst", JSONObject().apply{
                    put("Trip Type", userManager.geoFenceJob?.jobType)
            })
            JobDetailsActivity.Navigator.createIntent(this, jobId, false)
                .let(::startActivity)
            finish()
        }
    }

    /**
     * Validation runs in order. First, a required but empty trailer number fails. Only if that
     * passes are containers checked, and only for non-loose cargo with a non-empty container list.
     * A container fails on a required empty container number, a required empty seal number, or a
     * required tare weight of exactly 0.0f, and the first failure ends the loop. The !! on the
     * Boolean? flags throws if the server sends null.
     */
    private fun checkCompulsoryFields(jobListItem: JobListItem) {
        var fieldsValid = true

        if (jobListItem.isDriverToReportTrailer!! && jobListItem.trailerNumber.isNullOrEmpty()) {
            fieldsValid = false
        } else if (!jobListItem.isLooseCargo!! && !jobListItem.containers.isNullOrEmpty()) {
            for (container in jobListItem.containers!!) {
                if (container.isDriverToReportContainerNumber!! && container.containerNumber.isNullOrEmpty()) {
                    fieldsValid = false
                    break
                }

                if (container.isDriverToReportSealNumber!! && container.sealNumber.isNullOrEmpty()) {
                    fieldsValid = false
                    break
                }

                if (container.isDriverToReportTareWeight!! && container.tareWeight == 0.0f) {
                    fieldsValid = false
                    break
                }
            }
        }

        // The pricing update, the PSA trip start and endJob are independent subscriptions, so
        // endJob is not ordered after the other two and does not wait for them.
        if (fieldsValid) {
            Log.d(logTag, "checkCompulsoryFields: valid")

            // Both lists are filled in the same order, one entry per pricing item. A null
            // tripFormItemPricings sends an empty list.
            val list: ArrayList<UpdateTripFormPricingItemBody> = ArrayList()
            val oriAmountCheck: ArrayList<Double> = ArrayList()

            jobListItem.tripFormItemPricings?.forEach { tripFormItemPricing ->
                list.add(
                    UpdateTripFormPricingItemBody(
                        tripFormId = tripFormItemPricing.tripFormId,
                        tripFormItemId = tripFormItemPricing.tripFormItemId,
                        tripFormItemPricingId = tripFormItemPricing.id,
                        amount = tripFormItemPricing.amount.toDouble(),
                        assignedDriverRateAmount = tripFormItemPricing.assignedDriverRateAmount
                    )
                )

                oriAmountCheck.add(tripFormItemPricing.amount.toDouble())
            }

            tripFormInteract.updatePricingItems(list).subscribeIoObserveMain()
                .doOnSuccess {
                    // One submit at most: the first positive original amount triggers it, and
                    // return@doOnSuccess skips the rest. The id always comes from the first
                    // pricing entry, not the one whose amount matched. For example, amounts
                    // [0.0, 12.5] submit the id of entry 0.
                    oriAmountCheck.forEach { oriAmount ->
                        if (oriAmount > 0) {
                            val tripFormItemId = jobListItem.tripFormItemPricings!![0].tripFormItemId
                            submitTripFormItem(tripFormItemId!!)
                            return@doOnSuccess
                        }
                    }
                }
                .subscribe()

            // A PSA trip starts only when psaTripId is non-empty. The string template turns a null
            // companyId or pairedCompany into the text "null".
            if (!jobListItem.psaTripId.isNullOrEmpty()) {
                val body = PregateRequestBody(
                    tripID = jobListItem.psaTripId,
                    Status = 1,
                    driverJobId = jobListItem.id.toString(),
                    companyId = "${userManager.pairedCompany?.companyId}",
                    primeMoverNumber = userManager.driverProfile?.primeMoverNo,
                    mobileType = "Android",
                    mobileOSVersion = DeviceInfo.getAndroidVersion(),
                    appVersion = "Version 0.9.8.2.8-release"
                )

                jobInteract.startPsaTrip(body)
                    .subscribeIoObserveMain()
                    .subscribe()

                // The location-shared flag is set right after subscribing, whatever startPsaTrip
                // returns.
                userManager.setLocationShared(true)
            }

            // On success, geofences are removed before the listener hears of it. A second failure
            // after the one retry ends silently.
            jobInteract.endJob(jobId)
                .subscribeIoObserveMain()
                .doOnSuccess {
                    GeofenceNotiHelper.removeGeofences(this)
                    listener?.onGeofenceNotiDone()
                }
                .doOnError {
                    if (!retryJobUpdate) {
                        retryJobUpdate = true
                        jobInteract.endJob(jobId)
                            .subscribeIoObserveMain()
                            .doOnSuccess {
                                GeofenceNotiHelper.removeGeofences(this)
                                listener?.onGeofenceNotiDone()
                            }
                            .subscribe()
                    }
                }
                .subscribe()
        } else {
            // Failed validation sends the user to CheckTripFormActivity with its own title, body
            // and the job id. No request is made in that case, and the job stays open.
            val intent = Intent(this, CheckTripFormActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("EXT_TITLE", getString(R.string.geofence_dialog_update_trip_detail_title))
                putExtra("EXT_BODY", getString(R.string.geofence_dialog_update_trip_detail_message))
                putExtra("JOB_ID", jobId)
            }
            startActivity(intent)
        }
    }

    /**
     * Sends a JSON body whose only property is tripFormItemId; the response is not observed.
     */
    private fun submitTripFormItem(tripFormItemId: Int) {
        val json = JsonObject()
        json.addProperty("tripFormItemId", tripFormItemId)

        tripFormInteract.submitTripForm(json).subscribeIoObserveMain()
            .subscribe()
    }

    /**
     * Despite its name, this sends the second container's first update. Its own error path then
     * retries once, guarded by retryCollectedTime, and success marks the containers collected.
     */
    private fun retryContainerCollectedTime(secondContainerId: Int) {
        jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, secondContainerId))
            .subscribeIoObserveMain()
            .doOnSuccess {
                userManager.setContainerCollected(true)
                listener?.onCollectedTimeDone()
            }
            .doOnError {
                if (!retryCollectedTime) {
                    retryCollectedTime = true
                    jobInteract.updateContainerCollectedTime(JobContainerCollectedTimeRequest(jobId, secondContainerId))
                        .subscribeIoObserveMain()
                        .doOnSuccess {
                            userManager.setContainerCollected(true)
                            listener?.onCollectedTimeDone()
                        }
                        .subscribe()
                }
            }
            .subscribe()
    }

    /**
     * Flushes queued analytics events and detaches this activity from the locale helper.
     */
    override fun onDestroy() {
        super.onDestroy()

        mixpanel.flush()
        paused = false
        localeWrapper?.forgetActivity(this)
    }

    /**
     * Zero transition animations make the dialog leave without an animation. The paused mark is
     * what makes the next resume close it.
     */
    override fun onPause() {
        super.onPause()

        mixpanel.flush()
        overridePendingTransition(0, 0)
        paused = true
    }

    /**
     * The retry flags are cleared on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        super.onResume()

        retryContainerCollected = false
        retryCollectedFirst = false
        retryCollectedTime = false
        retryAction = false
        retryDone = false
        retryJobUpdate = false

        // Check for locale changes when returning to this activity
        localeWrapper?.checkLocaleChange()

        // Any resume after a pause closes the dialog. For example, pressing Home and then
        // returning dismisses it instead of showing it again.
        if (paused) {
            finish()
        }
    }

    companion object {

        /**
         * Static, so it outlives activity instances and keeps a strong reference to its target.
         * The most recent setActionListener call wins, and while it is null the ?. calls skip
         * every callback.
         */
        private var listener: ActionListener? = null

        fun setActionListener(actionListener: ActionListener) {
            listener = actionListener
        }
    }
}
