package com.zenlenix.hcs.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receives geofence transition broadcasts and passes them on to [GeofenceJobIntentService].
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Receives incoming intents.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("GeofenceBroadcastReceiv","Geo Event Received , $intent")
        // Only forwards the intent; the geofence work runs in the job service, not on the
        // receiver's main thread.
        GeofenceJobIntentService.enqueue(context,intent)
    }
}
