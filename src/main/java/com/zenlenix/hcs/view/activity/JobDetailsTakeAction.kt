/*
 * No-argument action that calls JobDetailsActivity.openAttachment with "Take" for the activity it
 * holds.
 */
package com.zenlenix.hcs.view.activity

class JobDetailsTakeAction(
    private val activity: JobDetailsActivity,
) : () -> Unit {
    override fun invoke() {
        JobDetailsActivity.openAttachment(activity, "Take")
    }
}
