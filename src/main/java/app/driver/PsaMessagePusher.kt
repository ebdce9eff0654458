/*
 * Delivers new PSA message ids from a per-driver Pusher channel to a SessionListener. userManager
 * is a plain constructor parameter used only while subscribing, so this object keeps no reference
 * to it. connect and disconnect only toggle the connection that the constructor prepares.
 */
package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.SessionSocket
import app.contracts.UserManager
import javax.inject.Inject
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Custom implentation of SessionSocket interface to handle Pusher object related communication */
class PsaMessagePusher @Inject constructor(
    userManager: UserManager,
    private val gson: Gson
) : SessionSocket, SubscriptionEventListener {
    private var pusher: com.pusher.client.Pusher
    var listener: SessionSocket.SessionListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply {
            setCluster("ap1")
        }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        // userManager here is the constructor parameter. The userId is read once, and a null id
        // becomes the text null in the channel name.
        val channel = pusher.subscribe("""psa-messaging-${userManager.getDriverProfile()?.userId}""")
        channel.bind("new-psa-message-id", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: SessionSocket.SessionListener?) {
        this.listener = listener
    }

    /**
     * Handles the pusher event received from the server
     * @param event Pusher event object received from the server */
    override fun onEvent(event: PusherEvent?) {
        // The raw data string is serialized again for logging, which wraps it in JSON quotes.
        Log.i("PSAMessageId", gson.toJson(event?.data))
        val paringStringJson = gson.fromJson(event?.data, JsonObject::class.java)
        // The payload is parsed on the Pusher callback, and only the listener call moves to the
        // main thread.
        handleNewPsaMessage(paringStringJson).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    private fun handleNewPsaMessage(event: JsonObject) = io.reactivex.Completable.fromAction {
        listener?.let {
            val psaMessageId = event.get("psaMessageId").asString
            it.onMessage(psaMessageId)
        }
    }
}
