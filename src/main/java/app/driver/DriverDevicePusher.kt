/*
 * Listens on a per-driver realtime channel for device shift-status events and hands each event's
 * deviceId to one FeedbackListener. The constructor builds the client and subscribes at once,
 * putting the driver profile's userId in the channel name; connect() and disconnect() only open
 * and close the link. setListener stores the receiver, and onEvent parses the payload with Gson,
 * then calls the listener on the Android main thread.
 */
package app.driver

import android.util.Log
import app.contracts.FeedbackSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import javax.inject.Inject

class DriverDevicePusher @Inject constructor(private val userManager: UserManager, private val gson : Gson) : FeedbackSocket, com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher
    private var callback: FeedbackSocket.FeedbackListener? = null



    init {
        // pusher options, cluster "ap1"
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")

        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        val channel = userManager.getDriverProfile()
        // subscribe to the driver's device channel and bind the shift status event
        pusher.subscribe("driver-device-${channel?.userId}")
            .bind("update-driver-device-shift-status", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(callback: FeedbackSocket.FeedbackListener) {
        this.callback = callback
    }

    // incoming pusher event
    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {

        val jsonObject = gson.fromJson(event?.data, JsonObject::class.java)

        Log.e(
            "return from server",
            "" + jsonObject["deviceId"]
        )
        // Events that arrive before setListener are dropped, because the callback is read with ?.
        // only when this block runs.
        Completable.create {
            callback?.onFeedback(jsonObject["deviceId"].asString)
        }
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()

    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback(): FeedbackSocket.FeedbackListener? {
        return callback
    }


}
