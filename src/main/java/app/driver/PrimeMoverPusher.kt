/*
 * Forwards newly assigned prime mover numbers from a per-driver Pusher channel to a
 * ChatHistoryListener through onHistory. Subscribing and binding happen in the constructor, and
 * connect and disconnect only toggle the connection. Each event is parsed and delivered inside a
 * Completable on the main thread.
 */
package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.ChatHistorySocket
import app.contracts.UserManager
import javax.inject.Inject
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Custom implentation of ChatHistorySocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class PrimeMoverPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ChatHistorySocket, SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var listener: ChatHistorySocket.ChatHistoryListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply {
            setCluster("ap1")
        }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        // userId is read once here. A null profile or id puts the text null into the channel name.
        val channel = pusher.subscribe("""prime-mover-${userManager.getDriverProfile()?.userId}""")
        channel.bind("new-prime-mover-assigned", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: ChatHistorySocket.ChatHistoryListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        handlePrimeMover(event).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    private fun handlePrimeMover(event: PusherEvent?) = io.reactivex.Completable.fromAction {
        val primeMover = gson.fromJson(event?.data, JsonObject::class.java)
        // A fresh Gson serializes the parsed object again, only for the debug log.
        Log.d("primeMover_", "onEvent: {" + Gson().toJson(primeMover))
        // With no listener set, the event is still parsed and logged but not delivered.
        listener?.let { subscriber ->
            val primeMoverNo = primeMover.get("primeMoverNo").asString
            // primeMoverNo is read with asString, which also accepts a JSON number.
            subscriber.onHistory(primeMoverNo)
        }
    }

}
