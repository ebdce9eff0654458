package app.driver

import android.util.Log
import app.contracts.OrderSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import javax.inject.Inject

class PsaMessagingPusherSubscriber @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : OrderSocket, w9.g_2 {
    private val pusher: v9.a_2
    var callback: OrderSocket.OrderListener? = null
        private set

    init {
        v9.b_2().h("ap1")

        val options = v9.b_2()
        options.h("ap1")
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val driverProfile = userManager.getDriverProfile()
        // If no profile is stored, the channel name ends in "null".
        val channelName = "psa-messaging-${driverProfile?.userId}"
        pusher.d(channelName).a("container-survey-start-reply-received", this)
    }


    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: OrderSocket.OrderListener) {
        callback = listener
    }

    override fun c(event: w9.e_2?) {
        // The payload is handed on as a raw JsonObject, with no mapping to an entity.
        val jsonElement = gson.fromJson(event?.a(), JsonObject::class.java)
        Log.d("Psa","psa-messaging" + jsonElement)
        // callback is read when each event arrives, so with no listener set the event is dropped.
        Completable.create { emitter ->
            callback?.onOrderJson(jsonElement)
        }.observeOn(na.b_2.c()).subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }
}
