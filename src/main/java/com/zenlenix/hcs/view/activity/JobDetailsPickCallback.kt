package com.zenlenix.hcs.view.activity

import com.sembozdemir.permissionskt.PermissionRequest

/**
 * Callback taking a PermissionRequest; invoking it only calls retry() on the argument.
 */
object JobDetailsPickCallback : (PermissionRequest) -> Unit {
    override fun invoke(it: PermissionRequest) {
        it.retry()
    }
}
