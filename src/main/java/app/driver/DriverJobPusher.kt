package app.driver

import android.util.Log
import app.contracts.StatusSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import io.reactivex.Completable
import org.json.JSONException
import javax.inject.Inject

/**
 * Receives its own Pusher events through the listener interface it implements, so the binding in
 * init can pass this.
 */
class DriverJobPusher @Inject constructor(private val userManager: UserManager, private val gson :Gson) : StatusSocket, w9.g_2 {

    private val pusher: v9.a_2
    private var callback: StatusSocket.StatusListener? = null



    init {
        // pusher options, cluster "ap1"
        val options = v9.b_2()
        options.h("ap1")

        pusher = v9.a_2("PUSHER_APP_KEY", options)
        // A null driver profile still subscribes, to a channel ending in "null", because the id is
        // interpolated as is.
        val channel = userManager.getDriverProfile()
        // subscribe to the driver's job channel and bind the job update event
        pusher.d("driver-job-updated-${channel?.userId}")
            .a("update-driver-job", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(callback: StatusSocket.StatusListener) {
        this.callback = callback
    }

    // incoming pusher event
    override fun c(event: w9.e_2?) {
        Log.d("PusherEvents", "onEvent: UpdateJob")
        event?.let {
            // Events without a payload are dropped before parsing, so the listener never sees an
            // empty update.
            if (it.a() == null) return

            try {
                val jsonObject =
                    gson.fromJson(it.a(), JsonObject::class.java)
                    // The listener is called inside a Completable on another scheduler, not on the
                    // socket's event thread; the status text is always empty.
                    Completable.create {
                        // A payload without "jobId" fails here inside the Completable, not in the
                        // catch blocks below.
                        callback?.onStatus(jsonObject["jobId"].asInt, "")
                    }
                    .subscribeOn(na.b_2.c())
                        .subscribe()


                } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }

    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback(): StatusSocket.StatusListener? {
        return callback
    }


}
