package app.driver

import android.util.Log
import app.contracts.ConnectionSocket
import app.contracts.UserManager
import app.tracking.DeviceInfo
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Signals new jobs on the driver's new-job channel; the event payload is only logged.
 */
class NewJobEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ConnectionSocket,
    w9.g_2 {

    private val pusher: v9.a_2

    private var callback: ConnectionSocket.ConnectionListener? = null

    init {
        val options = v9.b_2()
        options.h("ap1")
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        // The user id is read once at construction, so a profile loaded later does not change the
        // channel.
        val channel = pusher.d("driver-new-job-${userManager?.getDriverProfile()?.userId}")
        channel.a("new-driver-job", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: ConnectionSocket.ConnectionListener) {
        callback = listener
    }

    override fun c(event: w9.e_2?) {
        Log.e("PusherEvents", "JobListConnection${event?.a()}")
        Completable.create {
            // The listener gets the device's Android id rather than the event data.
            getCallback()?.onText(DeviceInfo.instance.getAndroidId())
        }.observeOn(na.b_2.c())
            .subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback() = callback
}
