/*
 * onHandleIntent chooses one kind of update by the first extra found, asks JobInteract to build
 * its requests as Singles, and blocks on each in turn. While a trailer number is being sent, it is
 * kept in the static pendingTrailerNumber. Other threads read that field through
 * getPendingTrailerNumber, and the finally block clears it.
 */
package com.zenlenix.hcs.service

import android.content.Intent
import android.util.Log
import app.interactor.JobInteract
import app.model.SealItem
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import dagger.android.DaggerIntentService
import io.reactivex.Single
import javax.inject.Inject

/**
 * Sends the job edits of the details screen, one intent each: container numbers (EXT_CONTAINER),
 * seal numbers (EXT_SEAL), tare weights (EXT_TARE_WEIGHT) and the trailer number
 * (EXT_TRAILER_NUMBER), with the job (EXT_JOB_ID) and the phone's OS (EXT_MOBILE_OS). Intents run
 * one after another on the service's thread.
 */
class JobUpdateService : DaggerIntentService("JobUpdateService") {

    @Inject
    lateinit var jobInteract: JobInteract

    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        // A missing job id is passed on as -1, and a missing OS as an empty string.
        val jobId = intent.getIntExtra(EXT_JOB_ID, -1)
        val mobileOS = intent.getStringExtra(EXT_MOBILE_OS) ?: ""
        // Checked in this order, so an intent carrying both containers and seals sends only the
        // containers; an intent with none of the four sends nothing.
        val requests = when {
            intent.hasExtra(EXT_CONTAINER) ->
                jobInteract.buildContainerNumberUpdates(jobId, listExtra<EditingContainerNumbers>(intent, EXT_CONTAINER), mobileOS)
            intent.hasExtra(EXT_SEAL) ->
                jobInteract.buildSealNumberUpdates(jobId, listExtra<SealItem>(intent, EXT_SEAL), mobileOS)
            intent.hasExtra(EXT_TARE_WEIGHT) ->
                jobInteract.buildTareWeightUpdates(jobId, listExtra<EditingTareWeights>(intent, EXT_TARE_WEIGHT), mobileOS)
            intent.hasExtra(EXT_TRAILER_NUMBER) -> {
                // Set before the requests are built and sent, so the number is visible for the
                // whole send.
                pendingTrailerNumber = intent.getStringExtra(EXT_TRAILER_NUMBER)
                jobInteract.buildTrailerAssignments(jobId, pendingTrailerNumber, mobileOS)
            }
            else -> emptyList()
        }
        try {
            send(requests)
        } finally {
            // Runs even if send throws; other kinds of update leave the field as it is.
            if (intent.hasExtra(EXT_TRAILER_NUMBER)) pendingTrailerNumber = null
        }
    }

    /** Each update goes on its own; one that fails is logged and the others still go. */
    private fun send(requests: List<Single<Any>>) {
        for (request in requests) {
            try {
                // Blocking is acceptable here because IntentService calls onHandleIntent on its
                // own worker thread.
                request.blockingGet()
            } catch (e: RuntimeException) {
                Log.e("JobUpdateService", "update failed", e)
            }
        }
    }

    // The lists arrive as a parcelable array list or as a serialized ArrayList.
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun <T> listExtra(intent: Intent, key: String): List<T>? = intent.extras?.get(key) as? List<T>

    companion object {
        const val EXT_JOB_ID = "EXT_JOB_ID"
        const val EXT_CONTAINER = "EXT_CONTAINER"
        const val EXT_SEAL = "EXT_SEAL"
        const val EXT_TARE_WEIGHT = "EXT_TARE_WEIGHT"
        const val EXT_TRAILER_NUMBER = "EXT_TRAILER_NUMBER"
        const val EXT_MOBILE_OS = "EXT_MOBILE_OS"

        /** The trailer number being sent, so that the details screen does not send it twice. */
        @Volatile
        private var pendingTrailerNumber: String? = null

        // @JvmStatic for Java callers, since the field itself is private.
        @JvmStatic
        fun getPendingTrailerNumber(): String? = pendingTrailerNumber
    }
}
