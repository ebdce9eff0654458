/*
 * Runs a self-repeating job chain. Each run attaches the location helper to this service and
 * schedules the next run, so location requests continue as long as jobs keep firing. Runs report
 * work as ongoing, and a stopped run asks to be rescheduled.
 */
package com.zenlenix.hcs.service

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import dagger.android.AndroidInjection
import app.contracts.ActivityHelper
import javax.inject.Inject

class LocationJobService : JobService() {

    @Inject
    lateinit var networkLocationManager: ActivityHelper

    private fun requestLocation() {
        networkLocationManager.attach(this)
        schedule(this)
    }

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        requestLocation()
        // Returning true tells JobScheduler the work continues after this method returns.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = true

    companion object {
        private const val latencyMillis = 60_000

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        fun schedule(context: Context) {
            val componentName = ComponentName(context, LocationJobService::class.java)
            // Job id 1 is reused, so each schedule call replaces a pending job of this service
            // instead of adding another.
            var builder = JobInfo.Builder(1, componentName)
            builder = builder.setMinimumLatency(latencyMillis.toLong())
            // The deadline is 5 × 60_000 = 300_000 ms, so each run falls between one and five
            // minutes after scheduling.
            builder.setOverrideDeadline((latencyMillis * 5).toLong())
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            try {
                jobScheduler.schedule(builder.build())
            } catch (e: NullPointerException) {

            }
        }
    }
}
