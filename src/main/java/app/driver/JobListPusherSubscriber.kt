/*
 * Listens on a per-driver scheduling channel for the "update-driver-job-list" event and tells the
 * registered listener that the profile was updated. The constructor subscribes and binds before
 * connect is called, and setListener replaces the callback. The event payload is only logged and
 * never reaches the listener.
 */
package app.driver

import android.util.Log
import app.contracts.ProfileSocket
import app.contracts.UserManager
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

class JobListPusherSubscriber @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ProfileSocket, com.pusher.client.channel.SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var callback: ProfileSocket.ProfileListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply { setCluster("ap1") }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        val driverProfile = userManager.getDriverProfile()
        // A null driver profile produces a channel name ending in "-null".
        val channelName = "driver-scheduling-${driverProfile?.userId}"

            pusher.subscribe(channelName).bind("update-driver-job-list", this)


    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: ProfileSocket.ProfileListener) {
        callback = listener
    }

    override fun onEvent(p0: com.pusher.client.channel.PusherEvent?) {
        Log.e("PusherEvents", "ManageJobList" + p0?.data)
        // The listener runs on the Android main thread and gets no data, so it has to fetch
        // whatever it needs itself.
        Completable.create { emitter ->
            callback?.onProfileUpdated()
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }
}
