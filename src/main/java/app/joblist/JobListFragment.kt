package app.joblist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ca.c_2
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.ui.model.JobListItem
import java.util.Comparator

class JobListFragment
{
    // Compares jobs based on status id in descending order.
    internal class JobStatusComparator : Comparator<JobListItem>{
    /**
     * Higher status ids sort first, since the arguments go to compareValues in reverse order. A
     * job with a null status throws instead of sorting to one end.
     */
    override fun compare(job1: JobListItem, job2: JobListItem): Int =
    compareValues(job2.status!!.entityId, job1.status!!.entityId)
}

    // Matches jobs that are currently ongoing.
    internal object OngoingJobFilter : (JobListItem) -> Boolean {
        override fun invoke(innerJob: JobListItem): Boolean = innerJob.status == JobStatus.OnGoing

    }

    // Used where a denial callback is required but nothing should happen; the permissions list is
    // dropped.
    object EmptyPermissionHandler : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onEmptyPermissionResult(permissions)

        fun onEmptyPermissionResult(permissions: List<String>) {
            // No action needed
        }
    }

    class DismissDialogAction(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            // The null check and the isShowing check together mean dismiss is only called on a
            // dialog that exists and is on screen, so calling this twice does nothing the second
            // time.
            if (fragment.notificationDialog != null) {
                if (fragment.notificationDialog!!.isShowing) fragment.notificationDialog?.dismiss()
            }

        }
    }

    class ShowSettingsHandler(private val fragment: JobListFragment) : (c_2) -> Unit {
        override fun invoke(result: c_2) = onSettingsResult(result)

        fun onSettingsResult(result: c_2) {
            val context = fragment.requireContext()
            JobListFragment.showNotificationPermissionDialogStatic(fragment, context)
        }
    }

    class AlwaysAllowedAction(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.s()
                .a("Location Access", "Always allowed")

            JobListFragment.retryPermissionFlow(fragment)
        }
    }

    class AlwaysAllowedByVersion(private val fragment: JobListFragment) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.s()
                .a("Location Access", "Always allowed")
            when {
                // API 24 and up retries the whole permission flow, API 23 only repeats the
                // location check, and anything older falls back to the shift check. Each branch
                // logs the same "Always allowed" event first.
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N -> {
                    retryPermissionFlow(fragment)
                }
                android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M -> {
                    retryLocationCheck(fragment)
                }
                else -> {
                    retryShiftCheck(fragment)
                }
            }
        }
    }

    class BackgroundGrantedHandler(private val fragment: JobListFragment) : (c_2) -> Unit {
        override fun invoke(result: c_2) = onBackgroundGranted(result)

        /**
         * The result value is not read. Any result leads to the location permission dialog.
         */
        fun onBackgroundGranted(result: c_2) {
            val context = fragment.requireContext()
            JobListFragment.showLocationPermissionDialog(fragment, context)
        }
    }

    class BackgroundNeverHandler(private val fragment: JobListFragment) : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onBackgroundNever(permissions)

        /**
         * Records the "Never" choice in analytics only. The permissions list is ignored and no
         * dialog follows.
         */
        fun onBackgroundNever(permissions: List<String>) {
            fragment.mixpanel.let {
                it.s()
                    .a("Location Access", "Never")
            }
        }
    }

    class LocationGrantedHandler(private val fragment: JobListFragment) : (c_2) -> Unit {
        override fun invoke(result: c_2) = onLocationGranted(result)

        fun onLocationGranted(result: c_2) {
            val context = fragment.requireContext()
            JobListFragment.showLocationPermissionDialog(fragment, context)
        }



    }

    class LocationNeverHandler(private val fragment: JobListFragment) : (List<String>) -> Unit {
        override fun invoke(permissions: List<String>) = onLocationNever(permissions)

        fun onLocationNever(permissions: List<String>) {
            fragment.mixpanel.let {
                it.s()
                    .a("Location Access", "Never")
            }

        }
    }

    // Receiver that currently takes no action on broadcasts.
    class LocationStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
