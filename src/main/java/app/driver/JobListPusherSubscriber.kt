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
) : ProfileSocket, w9.g_2 {
    private val pusher: v9.a_2
    var callback: ProfileSocket.ProfileListener? = null
        private set

    init {
        val options = v9.b_2().apply { h("ap1") }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val driverProfile = userManager.getDriverProfile()
        // If no profile is stored, the channel name ends in "null".
        val channelName = "driver-scheduling-${driverProfile?.userId}"

            pusher.d(channelName).a("update-driver-job-list", this)


    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: ProfileSocket.ProfileListener) {
        callback = listener
    }

    override fun c(p0: w9.e_2?) {
        Log.e("PusherEvents", "ManageJobList" + p0?.a())
        // callback is read when each event arrives. A listener set after construction still gets
        // events, and with no listener the event is dropped.
        Completable.create { emitter ->
            callback?.onProfileUpdated()
        }.observeOn(na.b_2.c()).subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }
}
