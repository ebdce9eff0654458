/*
 * Binds the change-password event on the driver's scheduling channel and calls the
 * NotificationListener's onPasswordChanged on the Android main thread for each such event,
 * ignoring its content. The channel is chosen in init from the stored profile's userId, so the
 * profile must be set before this object is built. connect must then be called before events flow.
 */
package app.driver

import android.util.Log
import app.contracts.NotificationSocket
import app.contracts.UserManager
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

class PasswordChangeEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : NotificationSocket,
    com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher

    private var callback: NotificationSocket.NotificationListener? = null

    init {
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.subscribe("driver-scheduling-${userManager?.getDriverProfile()?.userId}")
        channel.bind("change-password", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: NotificationSocket.NotificationListener) {
        callback = listener
    }

    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        // The log call sits inside the Completable, so it also runs on the main thread.
        Completable.create {
            Log.e("event on change", "change")
            getCallback()?.onPasswordChanged()
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback() = callback
}
