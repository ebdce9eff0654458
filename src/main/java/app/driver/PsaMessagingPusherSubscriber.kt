/*
 * Listens on a per-driver PSA messaging channel for the "container-survey-start-reply-received"
 * event. It parses each payload into a Gson JsonObject and passes it to the registered listener.
 * Binding happens in the constructor, connect and disconnect control the client, and setListener
 * replaces the callback that onEvent reads.
 */
package app.driver

import android.util.Log
import app.contracts.OrderSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import javax.inject.Inject

class PsaMessagingPusherSubscriber @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : OrderSocket, com.pusher.client.channel.SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var callback: OrderSocket.OrderListener? = null
        private set

    init {
        com.pusher.client.PusherOptions().setCluster("ap1")

        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        val driverProfile = userManager.getDriverProfile()
        // A null driver profile renders the id as "null" in the channel name.
        val channelName = "psa-messaging-${driverProfile?.userId}"
        pusher.subscribe(channelName).bind("container-survey-start-reply-received", this)
    }


    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: OrderSocket.OrderListener?) {
        callback = listener
    }

    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        // A payload that isn't a JSON object makes fromJson throw. Nothing here catches it, so the
        // listener is not called.
        val jsonElement = gson.fromJson(event?.data, JsonObject::class.java)
        Log.d("Psa","psa-messaging" + jsonElement)
        // The listener is called on the Android main thread; a null callback drops the message.
        Completable.create { emitter ->
            callback?.onOrderJson(jsonElement)
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }
}
