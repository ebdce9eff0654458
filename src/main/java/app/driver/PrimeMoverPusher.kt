package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.ChatHistorySocket
import app.contracts.UserManager
import javax.inject.Inject
import w9.e_2
import w9.g_2

/**
 * Custom implentation of ChatHistorySocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class PrimeMoverPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ChatHistorySocket, g_2 {
    private val pusher: v9.a_2
    var listener: ChatHistorySocket.ChatHistoryListener? = null
        private set

    init {
        val options = v9.b_2().apply {
            h("ap1")
        }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.d("""prime-mover-${userManager.getDriverProfile()?.userId}""")
        channel.a("new-prime-mover-assigned", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: ChatHistorySocket.ChatHistoryListener?) {
        this.listener = listener
    }

    override fun c(event: e_2?) {
        handlePrimeMover(event).h(na.b_2.c()).f()
    }

    override fun disconnect() {
        pusher.c()
    }

    private fun handlePrimeMover(event: e_2?) = io.reactivex.b_2.c {
        val primeMover = gson.fromJson(event?.a(), JsonObject::class.java)
        Log.d("primeMover_", "onEvent: {" + Gson().toJson(primeMover))
        listener?.let { subscriber ->
            val primeMoverNo = primeMover.get("primeMoverNo").asString
            subscriber.onHistory(primeMoverNo)
        }
    }

}
