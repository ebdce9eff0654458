/*
 * Relays driver pairing status updates from a per-driver Pusher channel to one ReplyListener. The
 * constructor subscribes and binds this object as the handler, so connect and disconnect only open
 * and close the connection.
 */
package app.driver

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.ReplySocket
import app.contracts.UserManager
import javax.inject.Inject
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Custom implentation of ReplySocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class DriverPairingPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ReplySocket, SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var listener: ReplySocket.ReplyListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply {
            setCluster("ap1")
        }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        // The channel name uses the stored driver profile's userId, read once at construction. A
        // null profile or id puts the text null into the name.
        val channel = pusher.subscribe("""driver-pairing-${userManager.getDriverProfile()?.userId}""")
        channel.bind("update-driver-pairing", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: ReplySocket.ReplyListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        // subscribeOn makes the fromAction body, and so the listener call, run on the Android main
        // thread.
        handlePairingUpdate(event).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    private fun handlePairingUpdate(event: PusherEvent?) = io.reactivex.Completable.fromAction {
        val paringStatus = gson.fromJson(event?.data, JsonObject::class.java)
        listener?.let {
            // If the PairingStatus field is missing, get returns null and the Completable fails.
            val replyStatus = paringStatus.get("PairingStatus").asString
            it.onReply(replyStatus)
        }
    }
}
