/*
 * Turns controller end-job events on a per-driver scheduling channel into TripListener calls that
 * carry the job id. The constructor subscribes and binds this object, so connect and disconnect
 * only toggle the connection. onEvent parses the payload, and a Completable then delivers the id.
 */
package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.TripSocket
import app.contracts.UserManager
import javax.inject.Inject
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Custom implentation of TripsSocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class EndJobPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : TripSocket, SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var listener: TripSocket.TripListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply {
            setCluster("ap1")
        }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        // The channel name is fixed at construction from the stored profile's userId. A null
        // profile or id puts the text null into the name.
        val channel = pusher.subscribe("""driver-scheduling-${userManager.getDriverProfile()?.userId}""")
        channel.bind("controller-end-driver-job", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: TripSocket.TripListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        Log.d("EndJobPusher","JobId ->>>> "+event?.data)
        val tripStatus = gson.fromJson(event?.data, JsonObject::class.java)
        // Parsing happens here, before subscribeOn, so only the listener lookup and the listener
        // call move to the main thread.
        handleEndJob(tripStatus).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }


    private fun handleEndJob(tripStatus: JsonObject) =
        io.reactivex.Completable.fromAction {
            listener?.let {
                // jobId is read with asInt, so a non-numeric value fails inside the Completable.
                val tripId = tripStatus.get("jobId").asInt
                it.onTripStatus(tripId)
            }
        }

}
