/*
 * No-argument action that calls JobDetailsActivity.openAttachment with "Choose" for the activity
 * it holds.
 */
package com.zenlenix.hcs.view.activity

class JobDetailsChooseAction(
    private val activity: JobDetailsActivity,
) : () -> Unit {
    override fun invoke() {
        JobDetailsActivity.openAttachment(activity, "Choose")
    }
}
