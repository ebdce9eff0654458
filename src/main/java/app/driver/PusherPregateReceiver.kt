/*
 * Listens on a shared messaging channel for the next pregate message and forwards each payload, as
 * a JSON object, to the driver listener on the main thread. The binding is made at construction;
 * connect() and disconnect() manage the connection.
 */
package app.driver

import app.contracts.DriverSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

@Suppress("unused")
class PusherPregateReceiver @Inject constructor(private val userManager: UserManager, private val gson: Gson) : SubscriptionEventListener, DriverSocket {
    private val tag = "PusherReceiveNextPregat"
    private val pusher: Pusher
    var listener: DriverSocket.DriverListener? = null
        private set

    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        // Every instance subscribes to the same fixed channel name, so nothing here filters events
        // by driver.
        val channel = pusher.subscribe("psa-messaging")
        channel.bind("receive-next-psa-pregate-message", this)
    }

    override fun setListener(listener: DriverSocket.DriverListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        // Parsing happens in the Pusher callback; only the listener call is moved to the main
        // thread.
        val psaIdobject = gson.fromJson(event?.data, JsonObject::class.java)
        Observable
                .create<Any> {
                    listener?.onDriverUpdate(psaIdobject)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    override fun connect() {
        pusher.connect()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

}
