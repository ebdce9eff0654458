/*
 * Listens on a per-driver realtime channel for job update events and passes each event's jobId to
 * one StatusListener. The constructor builds the client and subscribes at once, putting the driver
 * profile's userId in the channel name; connect() and disconnect() open and close the connection.
 * onEvent drops events that carry no data, parses the payload with Gson and calls the listener on
 * the Android main thread.
 */
package app.driver

import android.util.Log
import app.contracts.StatusSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import io.reactivex.Completable
import org.json.JSONException
import javax.inject.Inject

class DriverJobPusher @Inject constructor(private val userManager: UserManager, private val gson :Gson) : StatusSocket, com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher
    private var callback: StatusSocket.StatusListener? = null



    init {
        // pusher options, cluster "ap1"
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")

        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        val channel = userManager.getDriverProfile()
        // subscribe to the driver's job channel and bind the job update event
        pusher.subscribe("driver-job-updated-${channel?.userId}")
            .bind("update-driver-job", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(callback: StatusSocket.StatusListener) {
        this.callback = callback
    }

    // incoming pusher event
    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        Log.d("PusherEvents", "onEvent: UpdateJob")
        event?.let {
            // A null event skips the let block, and null data returns here, so nothing reaches the
            // listener.
            if (it.data == null) return

            try {
                val jsonObject =
                    gson.fromJson(it.data, JsonObject::class.java)
                    Completable.create {
                        // A payload {"jobId": 42} gives onStatus(42, ""); the status text passed
                        // here is always empty.
                        callback?.onStatus(jsonObject["jobId"].asInt, "")
                    }
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe()


                } catch (e: JSONException) {
                // Parse failures are printed, and the event is dropped.
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }

    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback(): StatusSocket.StatusListener? {
        return callback
    }


}
