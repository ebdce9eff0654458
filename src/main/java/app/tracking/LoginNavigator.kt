/*
 * Decides at login whether to open the update dialog, by comparing the device OS release and this
 * build's version with the minimum and target versions in a version-check response. checkForUpdate
 * first checks the OS minimum and the immediate-schedule flag, then works out whether the update
 * is scheduled for later, how old this build is and whether the driver type allows the prompt.
 * Only when one of the version checks comes out lower and the prompt is allowed does it start the
 * dialog activity, passing whether the update is forced. One shared instance is reached through
 * the companion object.
 */
package app.tracking

import android.content.Context
import android.content.Intent
import android.os.Build
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import com.zenlenix.hcs.view.activity.ForcedUpdateDialogActivity
import app.util.DateUtils
import java.util.Date
import java.util.Locale

class LoginNavigator private constructor() {

    // Compares dot-separated numeric versions; negative when currentVersion is lower than targetVersion.
    private fun compareVersions(currentVersion: String, targetVersion: String): Int {
        val currentParts = currentVersion.split(".").map { it.toInt() }
        val targetParts = targetVersion.split(".").map { it.toInt() }

        for (i in 0 until minOf(currentParts.size, targetParts.size)) {
            val cmp = currentParts[i].compareTo(targetParts[i])
            if (cmp != 0)
                return cmp
        }

        return currentParts.size - targetParts.size
    }

    private fun startForcedUpdateActivity(
        context: Context,
        isForced: Boolean,
        isMinimumOsRequired: Boolean,
        minimumTargetOs: String?
    ) {
        val intent = Intent(context, ForcedUpdateDialogActivity::class.java).apply {
            putExtra("IS_FORCED", isForced)
            putExtra("IS_MINIMUM_OS_REQUIRED", isMinimumOsRequired)
            putExtra("MINIMUM_TARGET_OS", minimumTargetOs)
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP clears anything
            // above an existing dialog instance in the task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(intent)
    }

    fun checkForUpdate(
        context: Context,
        isRestricted: Boolean,
        isUpdateNeeded: Boolean,
        versionData: CheckVersionResponse.Data,
    ) {

        // An empty minimum OS becomes 1, meaning the device counts as above the minimum.
        val minimumOSCheck = versionData.minimumOSRequired.ifEmpty { null }
            ?.let { compareVersions(Build.VERSION.RELEASE, it) } ?: 1

        // When entered only through the first condition, minimumOSCheck is positive, so only
        // updateCheck can trigger the dialog below.
        if ((minimumOSCheck > 0 && versionData.isScheduledImmediate) || HcsApp.shouldCheckForUpdate()) {
            // False when scheduledOn is null, empty or not later than now.
            val isScheduled = versionData.scheduledOn?.ifEmpty { null }
                ?.let { DateUtils.parseDate(it, "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()) }?.after(Date()) ?: false
            val updateCheck = versionData.version.ifEmpty { null }
                ?.let { compareVersions("0.9.8.2.8-release".split("[/-]".toRegex()).first(), it) } ?: 1

            val driverType = versionData.driverType

            // Type 1 allows the prompt only when unrestricted and no update is flagged, type 2
            // only when unrestricted and an update is flagged, type 3 always, and any other type
            // never.
            val allowed = when (driverType) {
                1 -> !isRestricted && !isUpdateNeeded
                2 -> !isRestricted && isUpdateNeeded
                3 -> true
                else -> false
            }

            if ((minimumOSCheck < 0 || updateCheck < 0) && allowed) {
                startForcedUpdateActivity(
                    context,
                    versionData.isScheduledImmediate || !isScheduled,
                    minimumOSCheck < 0,
                    versionData.minimumOSRequired
                )
            }
        }
    }

    companion object {
        val instance = LoginNavigator()
    }
}
