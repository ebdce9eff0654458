/*
 * Listens for a delete-driver event on a channel specific to the current driver and forwards the
 * parsed JSON object to the vehicle listener on the main thread. Setup runs at construction;
 * connect() and disconnect() control the connection.
 */
package app.driver

import app.contracts.UserManager
import app.contracts.VehicleSocket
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
class PusherDeleteAccount @Inject constructor(private val userManager: UserManager, private val gson: Gson) : SubscriptionEventListener, VehicleSocket {
    private val tag = "PusherDeleteAcc"
    private val pusher: Pusher
    var listener: VehicleSocket.VehicleListener? = null
        private set

    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        // The driver profile is read once here, so the channel stays tied to the user id present
        // at construction. With no profile, the id part of the name becomes the text null.
        val driverProfileEntity = userManager.driverProfile
        val channel = pusher.subscribe("driver-account-" + driverProfileEntity?.userId)
        channel.bind("delete-driver", this)
    }

    override fun setListener(listener: VehicleSocket.VehicleListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        val deleteAcc = gson.fromJson(event?.data, JsonObject::class.java)
        // Delivered on the main thread; with no listener set, the payload is dropped.
        Observable
                .create<Any> {
                    listener?.onVehicleJson(deleteAcc)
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
