/*
 * Adds media picked through the photo picker to the current DeliveryFragment's mediaFiles list. It
 * then refreshes both of that fragment's image adapters so the new files appear.
 */
package com.zenlenix.hcs.view.activity

import app.joblist.DeliveryFragment
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

class JobDetailsImageFilesListener : DefaultCallback() {
    override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
        // Add the picked images to the delivery fragment's list
        DeliveryFragment.getInstance()?.mediaFiles?.let { mediaFiles ->
            mediaFiles.addAll(imageFiles)
        }

        // Update UI adapters
        DeliveryFragment.getInstance()?.imagesAdapter?.notifyDataSetChanged()
        // Every getInstance result is null-checked, so if there is no fragment nothing is added or
        // refreshed.
        DeliveryFragment.getInstance()?.imageAdapterForPDF?.notifyDataSetChanged()

    }
}
