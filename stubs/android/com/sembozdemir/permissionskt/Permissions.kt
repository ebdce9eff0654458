/*
 * Stand-in for PermissionsKt (com.sembozdemir.permissionskt), published only on JitPack and built on
 * the old support library, so it can't be had here. A small working replacement with the members
 * the app calls: askPermissions asks through the Android permission API (after the rationale
 * callback where one is due), and handlePermissionsResult calls back granted, denied or
 * never-ask-again.
 */
package com.sembozdemir.permissionskt

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionCallbacksDSL {
    internal var granted: () -> Unit = {}
    internal var denied: (List<String>) -> Unit = {}
    internal var showRationale: ((PermissionRequest) -> Unit)? = null
    internal var neverAskAgain: (List<String>) -> Unit = {}

    fun onGranted(callback: () -> Unit) { granted = callback }

    fun onDenied(callback: (List<String>) -> Unit) { denied = callback }

    fun onShowRationale(callback: (PermissionRequest) -> Unit) { showRationale = callback }

    fun onNeverAskAgain(callback: (List<String>) -> Unit) { neverAskAgain = callback }
}

/** A request put on hold while the rationale is shown; retry() asks again. */
class PermissionRequest internal constructor(
    private val activity: Activity,
    private val permissions: Array<out String>,
    private val requestCode: Int
) {
    fun retry() = ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

private val pendingCallbacks = mutableMapOf<Int, PermissionCallbacksDSL>()
private var nextRequestCode = 7700

fun Activity.askPermissions(vararg permissions: String, callbacks: PermissionCallbacksDSL.() -> Unit) {
    val dsl = PermissionCallbacksDSL().apply(callbacks)
    if (permissions.all { isPermissionGranted(it) }) {
        dsl.granted()
        return
    }
    val requestCode = nextRequestCode++
    pendingCallbacks[requestCode] = dsl
    val rationale = dsl.showRationale
    if (rationale != null && permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
        rationale(PermissionRequest(this, permissions, requestCode))
    } else {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}

fun Activity.handlePermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    val dsl = pendingCallbacks.remove(requestCode) ?: return
    val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
    if (permissions.isNotEmpty() && denied.isEmpty()) {
        dsl.granted()
        return
    }
    // A denied permission whose rationale is no longer offered was denied for good.
    val never = denied.filterNot { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
    if (never.isNotEmpty()) dsl.neverAskAgain(never) else dsl.denied(denied)
}

private fun Activity.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
