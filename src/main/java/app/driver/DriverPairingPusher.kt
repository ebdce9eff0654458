package app.driver

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.ReplySocket
import app.contracts.UserManager
import javax.inject.Inject
import w9.e_2
import w9.g_2

/**
 * Custom implentation of ReplySocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class DriverPairingPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ReplySocket, g_2 {
    private val pusher: v9.a_2
    var listener: ReplySocket.ReplyListener? = null
        private set

    init {
        val options = v9.b_2().apply {
            h("ap1")
        }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.d("""driver-pairing-${userManager.getDriverProfile()?.userId}""")
        channel.a("update-driver-pairing", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: ReplySocket.ReplyListener?) {
        this.listener = listener
    }

    override fun c(event: e_2?) {
        handlePairingUpdate(event).h(na.b_2.c()).f()
    }

    override fun disconnect() {
        pusher.c()
    }

    private fun handlePairingUpdate(event: e_2?) = io.reactivex.b_2.c {
        val paringStatus = gson.fromJson(event?.a(), JsonObject::class.java)
        listener?.let {
            val replyStatus = paringStatus.get("PairingStatus").asString
            it.onReply(replyStatus)
        }
    }
}
