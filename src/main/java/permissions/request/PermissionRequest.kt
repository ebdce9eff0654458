/*
 * The Builder collects the permissions, the rationale flag and a callback. request() then drops
 * what is already granted and reports at once when it cannot or should not ask. Otherwise it
 * registers a one-shot launcher on the activity's result registry. That launcher unregisters
 * itself when the result arrives, then reports success or the first denied permission.
 */
package permissions.request

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import permissions.PermissionCallback

/**
 * Asks for runtime permissions. Held permissions answer at once; the missing ones are asked
 * through the host activity's result registry. With the rationale disabled, a permission the user
 * refused before is reported denied without asking again.
 */
class PermissionRequest private constructor(
    private val context: Context?,
    private val permissions: Array<out String>,
    private val rationaleEnabled: Boolean,
    private val callback: PermissionCallback?
) {

    fun request() {
        // With no context nothing happens, and the callback is never called.
        val context = context ?: return
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback?.onGranted()
            return
        }
        // shouldShowRequestPermissionRationale is true for a permission the user refused before
        // without blocking further asks; when the context is not an Activity, nothing counts as
        // refused.
        val refusedBefore = missing.firstOrNull {
            context is Activity && ActivityCompat.shouldShowRequestPermissionRationale(context, it)
        }
        // Example: with the rationale disabled and CAMERA refused before, onDenied(CAMERA) comes
        // back with no dialog. A context without a result registry is reported denied with the
        // refused permission, or else the first missing one.
        if (context !is ComponentActivity || (!rationaleEnabled && refusedBefore != null)) {
            callback?.onDenied(refusedBefore ?: missing.first())
            return
        }
        // identityHashCode ties the key to this request object, so two requests in flight use
        // separate registry entries.
        val key = "permission_request_${System.identityHashCode(this)}"
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // Registered without a lifecycle owner, so it can be launched at any time but has to be
        // unregistered by hand, which the result callback does first.
        launcher = context.activityResultRegistry.register(
            key,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            // A permission absent from results counts as denied, as when the dialog is dismissed
            // and the map comes back empty.
            val denied = missing.firstOrNull { results[it] != true }
            if (denied == null) callback?.onGranted() else callback?.onDenied(denied)
        }
        launcher.launch(missing.toTypedArray())
    }

    class Builder(private val context: Context?) {
        /**
         * Defaults: no permissions, which makes request() report onGranted at once, the rationale
         * off and no callback.
         */
        private var permissions: Array<out String> = emptyArray()
        private var rationaleEnabled = false
        private var callback: PermissionCallback? = null

        fun setPermissions(vararg permissions: String) = apply { this.permissions = permissions }

        fun setRationaleEnabled(enabled: Boolean) = apply { rationaleEnabled = enabled }

        fun setCallback(callback: PermissionCallback) = apply { this.callback = callback }

        fun build() = PermissionRequest(context, permissions, rationaleEnabled, callback)
    }
}
