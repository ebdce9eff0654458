/*
 * Handed to PermissionRequest.Builder.setCallback; each request() call invokes at most one of the
 * two methods.
 */
package permissions

/**
 * The outcome of a [permissions.request.PermissionRequest]: [onGranted] once every permission is
 * held, otherwise [onDenied] with the first one that was refused.
 */
interface PermissionCallback {
    fun onDenied(permission: String)
    fun onGranted()
}
