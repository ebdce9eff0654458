/*
 * Subscribes to the per-driver new-job channel in init and, on each new-driver-job event, calls
 * the ConnectionListener's onText on the Android main thread. The event payload is only logged,
 * and the value passed to onText comes from DeviceInfo.getAndroidId. Listeners therefore learn
 * that a job arrived, not which one.
 */
package app.driver

import android.util.Log
import app.contracts.ConnectionSocket
import app.contracts.UserManager
import app.tracking.DeviceInfo
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

class NewJobEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ConnectionSocket,
    com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher

    private var callback: ConnectionSocket.ConnectionListener? = null

    init {
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.subscribe("driver-new-job-${userManager?.getDriverProfile()?.userId}")
        channel.bind("new-driver-job", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: ConnectionSocket.ConnectionListener) {
        // Unlike the attachment listener, this takes a non-null listener, so it cannot be cleared
        // through this method.
        callback = listener
    }

    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        Log.e("PusherEvents", "JobListConnection${event?.data}")
        Completable.create {
            getCallback()?.onText(DeviceInfo.getAndroidId())
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback() = callback
}
