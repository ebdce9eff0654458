package app.driver

import android.util.Log
import app.contracts.NotificationSocket
import app.contracts.UserManager
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Listens for "change-password" events on the driver's scheduling channel and passes them on to
 * the registered listener.
 */
class PasswordChangeEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : NotificationSocket,
    w9.g_2 {

    private val pusher: v9.a_2

    private var callback: NotificationSocket.NotificationListener? = null

    init {
        val options = v9.b_2()
        options.h("ap1")
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        // The channel name comes from the profile when the listener is built; with no profile it
        // ends in "null".
        val channel = pusher.d("driver-scheduling-${userManager?.getDriverProfile()?.userId}")
        channel.a("change-password", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: NotificationSocket.NotificationListener) {
        callback = listener
    }

    /**
     * Events that arrive before setListener are dropped, since callback is still null.
     */
    override fun c(event: w9.e_2?) {
        Completable.create {
            Log.e("event on change", "change")
            getCallback()?.onNotification()
        }.observeOn(na.b_2.c())
            .subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback() = callback
}
