/*
 * Takes a job id and an array of parcelable charge items from the intent, wraps them in one list
 * body and hands it to the job interactor. Subscribing is what starts the update.
 */
package com.zenlenix.hcs.service

import android.content.Intent
import android.os.Parcelable
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.entity.request.AddChargeListBody
import dagger.android.DaggerIntentService
import app.interactor.JobInteract
import javax.inject.Inject

class AdditionalUpdateService : DaggerIntentService("AdditionalCharges") {

    @Inject
    lateinit var jobInteract: JobInteract

    override fun onHandleIntent(intent: Intent?){
        intent ?: return

        // A missing job id extra comes through as -1 and is sent on unchanged.
        val jobId = intent.getIntExtra("EXT_JOB_ID",-1)
        val itemArray: ArrayList<AddChargeBody>?  = intent.getParcelableArrayExtra("EXT_ITEM_ARRAY")?.map { it as AddChargeBody } as ArrayList<AddChargeBody>?

        jobInteract
                .updateAdditionalCharges(AddChargeListBody(jobId, itemArray!!))
                .subscribe()
    }

    companion object {
    }

}
