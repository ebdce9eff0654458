package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.SessionSocket
import app.contracts.UserManager
import javax.inject.Inject
import w9.e_2
import w9.g_2

/**
 * Custom implentation of SessionSocket interface to handle Pusher object related communication */
class PsaMessagePusher @Inject constructor(
    userManager: UserManager,
    private val gson: Gson
) : SessionSocket, g_2 {
    private var pusher: v9.a_2
    var listener: SessionSocket.SessionListener? = null
        private set

    init {
        val options = v9.b_2().apply {
            h("ap1")
        }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.d("""psa-messaging-${userManager.getDriverProfile()?.userId}""")
        channel.a("new-psa-message-id", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: SessionSocket.SessionListener?) {
        this.listener = listener
    }

    /**
     * Handles the pusher event received from the server
     * @param event Pusher event object received from the server */
    override fun c(event: e_2?) {
        Log.i("PSAMessageId", gson.toJson(event?.a()))
        val paringStringJson = gson.fromJson(event?.a(), JsonObject::class.java)
        handleNewPsaMessage(paringStringJson).h(na.b_2.c()).f()
    }

    override fun disconnect() {
        pusher.c()
    }

    private fun handleNewPsaMessage(event: JsonObject) = io.reactivex.b_2.c {
        listener?.let {
            val psaMessageId = event.get("psaMessageId").asString
            it.onMessage(psaMessageId)
        }
    }
}
