package app.driver

import app.contracts.DriverSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import javax.inject.Inject
import na.AndroidSchedulers
import v9.Pusher
import v9.PusherOptions
import w9.PusherEvent
import w9.PusherEventListener

@Suppress("unused")
class PusherPregateReceiver @Inject constructor(private val userManager: UserManager, private val gson: Gson) : PusherEventListener, DriverSocket {
    private val tag = "PusherReceiveNextPregat"
    private val pusher: Pusher
    var listener: DriverSocket.DriverListener? = null
        private set

    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = Pusher("PUSHER_APP_KEY", options)
        val channel = pusher.subscribe("psa-messaging")
        channel.bind("receive-next-psa-pregate-message", this)
    }

    override fun setListener(listener: DriverSocket.DriverListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        val psaIdobject = gson.fromJson(event?.data, JsonObject::class.java)
        Observable
                .create<Any> {
                    listener?.onDriverUpdate(psaIdobject)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    override fun connect() {
        pusher.connect()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

}
