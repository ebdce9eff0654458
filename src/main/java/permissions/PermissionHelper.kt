/*
 * Stateless helpers: one checks a set of permissions, and one passes an activity's permission
 * result on to the permissionskt library.
 */
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.sembozdemir.permissionskt.handlePermissionsResult

/**
 * Runtime permission checks, and the hand-over of a permission result to the request that asked
 * for it (askPermissions).
 */
object PermissionHelper {

    /**
     * True only when every permission is granted; an empty array gives true, because all() holds
     * when there are no elements.
     */
    fun hasPermissions(activity: Activity, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Meant to be called from the activity's onRequestPermissionsResult with the same arguments.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = activity.handlePermissionsResult(requestCode, permissions, grantResults)

    /**
     * Alias of onRequestPermissionsResult.
     */
    fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
}
