package app.driver

import android.util.Log
import app.contracts.FeedbackSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import javax.inject.Inject

class DriverDevicePusher @Inject constructor(private val userManager: UserManager, private val gson : Gson) : FeedbackSocket, w9.g_2 {

    private val pusher: v9.a_2
    private var callback: FeedbackSocket.FeedbackListener? = null



    init {
        // pusher options, cluster "ap1"
        val options = v9.b_2()
        options.h("ap1")

        pusher = v9.a_2("PUSHER_APP_KEY", options)
        val channel = userManager.getDriverProfile()
        // subscribe to the driver's device channel and bind the shift status event
        pusher.d("driver-device-${channel?.userId}")
            .a("update-driver-device-shift-status", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(callback: FeedbackSocket.FeedbackListener) {
        this.callback = callback
    }

    // incoming pusher event
    override fun c(event: w9.e_2?) {

        // No null check: a missing payload parses to null and the index below then throws on the
        // socket thread.
        val jsonObject = gson.fromJson(event?.a(), JsonObject::class.java)

        Log.e(
            "return from server",
            "" + jsonObject["deviceId"]
        )
        Completable.create {
            // toString on a JSON string keeps its quotes, so "abc" arrives as "\"abc\"".
            callback?.onFeedback(jsonObject["deviceId"].toString())
        }
            .subscribeOn(na.b_2.c())
            .subscribe()

    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback(): FeedbackSocket.FeedbackListener? {
        return callback
    }


}
