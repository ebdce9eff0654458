package app.joblist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import ca.PermissionResult
import com.zenlenix.hcs.entity.JobListItem
import com.zenlenix.hcs.entity.JobStatusOET

class JobListFragment2 {

    // Wrapper class for the empty permission handler
    class KLocationEmptyPermissionHandler : (List<String>) -> Unit {
        /**
         * Deliberately does nothing, for callers that need a handler but have no action for this
         * result.
         */
        fun onEmptyResult(permissions: List<String>) {
            // No-op
        }

        override fun invoke(permissions: List<String>) {
            onEmptyResult(permissions)
        }
    }

    // Wrapper class for the permission result handler
    class KLocationPermissionResultHandler(private val fragment: JobListFragment2) : (PermissionResult) -> Unit {
        fun handlePermissionResult(result: PermissionResult) {
            // The result is ignored; every outcome leads to the location settings screen, not the
            // app settings screen.
            fragment.openLocationSettings(fragment.requireContext())
        }

        override fun invoke(result: PermissionResult) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for dismissing the dialog
    class KLocationDismissDialog(private val fragment: JobListFragment2) : () -> Unit {
        override fun invoke() {
            // Dismisses only a dialog that exists and is showing, so calling this more than once
            // is harmless.
            fragment.locationSettingDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    // Wrapper class for the "ongoing job" filter
    class KOngoingJobFilter : (JobListItem) -> Boolean {
        override fun invoke(innerJob: JobListItem): Boolean {
            // Matches only the OnGoing status, compared through its entityId against the item's
            // raw jobStatus value.
            return innerJob.jobStatus == JobStatusOET.OnGoing.entityId
        }
    }

    // Wrapper class for the "always allowed" callback
    class LocationAlwaysAllowedCallback(private val fragment: JobListFragment2) : () -> Unit {
        override fun invoke() {
            // The event is tracked before the background request so it is logged whatever the
            // request does.
            fragment.mixpanel.run {
                events().track("Location Access", "Always allowed")
            }
            fragment.requestBackgroundLocation()
        }
    }

    // Wrapper class for the "never allowed" tracker
    class LocationNeverAllowedTracker(private val fragment: JobListFragment2) : (List<String>) -> Unit {
        /**
         * The permission list is ignored; only the "Never" event is sent.
         */
        fun trackNeverAllowed(permissions: List<String>) {
            fragment.mixpanel.run {
                events().track("Location Access", "Never")
            }
        }

        override fun invoke(permissions: List<String>) {
            trackNeverAllowed(permissions)
        }
    }

    // Wrapper class for the permission result handler
    class LocationPermissionResultHandler(private val fragment: JobListFragment2) : (PermissionResult) -> Unit {
        fun handlePermissionResult(result: PermissionResult) {
            // The result is ignored; every outcome opens the app settings screen.
            fragment.openAppSettings(fragment.requireContext())
        }

        override fun invoke(result: PermissionResult) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for the job status comparator
    class JobStatusComparator<T> : Comparator<JobListItem> {
        override fun compare(o1: JobListItem, o2: JobListItem): Int {
            // Arguments are swapped, so items sort by jobStatus in descending order; the type
            // parameter T is never used.
            return compareValues(o2.jobStatus, o1.jobStatus)
        }
    }

    // BroadcastReceiver that ignores every broadcast
    class LocationReceiver : BroadcastReceiver() {
        /**
         * Every broadcast is accepted and dropped.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Empty implementation
        }
    }

    // Wrapper class for the "always allowed" callback
    class ZWAlwaysAllowedCallback(private val fragment: JobListFragment2) : () -> Unit {
        override fun invoke() {
            fragment.mixpanel.run {
                events().track("Location Access", "Always allowed")
            }
            when {
                // Android 7+ (API 24)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    fragment.requestBackgroundLocation()
                }

                // Android 6 (API 23)
                Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> {
                    fragment.requestBackgroundLocationM23()
                }

                // Android 5 and below
                else -> {
                    // Below API 23 this asks for the plain location permission instead of
                    // background location.
                    fragment.requestLocationPermission()
                }
            }
        }
    }

    // Wrapper class for the permission result handler
    class ZWPermissionResultHandler(private val fragment: JobListFragment2) : (PermissionResult) -> Unit {
        fun handlePermissionResult(result: PermissionResult) {
            // Same as LocationPermissionResultHandler: the result is ignored and app settings
            // always open.
            fragment.openAppSettings(fragment.requireContext())
        }

        override fun invoke(result: PermissionResult) {
            handlePermissionResult(result)
        }
    }

    // Wrapper class for the "never allowed" tracker
    class ZWNeverAllowedTracker(private val fragment: JobListFragment2) : (List<String>) -> Unit {
        fun trackNeverAllowed(permissions: List<String>) {
            fragment.mixpanel.run {
                events().track("Location Access", "Never")
            }
        }

        override fun invoke(permissions: List<String>) {
            trackNeverAllowed(permissions)
        }
    }
}
