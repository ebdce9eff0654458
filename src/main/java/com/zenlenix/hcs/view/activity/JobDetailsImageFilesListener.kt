package com.zenlenix.hcs.view.activity

import app.joblist.DeliveryFragment
import nd.b_2
import nd.g_2
import nd.h_2

/**
 * Receives picked image files and appends them to the current DeliveryFragment's media list. If
 * there is no fragment instance, or its list or adapters are null, nothing happens.
 */
class JobDetailsImageFilesListener : b_2() {
    override fun a(imageFiles: Array<g_2>, source: h_2) {
        // Add the picked images to the delivery fragment's list
        DeliveryFragment.instance?.mediaFiles?.let { mediaFiles ->
            mediaFiles.addAll(imageFiles)
        }

        // Update UI adapters
        DeliveryFragment.instance?.imagesAdapter?.notifyDataSetChanged()
        // Both adapters are refreshed because either one may be showing the same media list.
        DeliveryFragment.instance?.imageAdapterForPDF?.notifyDataSetChanged()

    }
}
