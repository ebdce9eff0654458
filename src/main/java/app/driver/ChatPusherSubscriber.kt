package app.driver

import app.contracts.ChatSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenlenix.hcs.entity.ChatItemEntity
import io.reactivex.Completable
import javax.inject.Inject

class ChatPusherSubscriber @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : ChatSocket, w9.g_2 {
    private val pusher: v9.a_2
    var callback: ChatSocket.ChatListener? = null
        private set

    /**
     * If IllegalAccessException is thrown, it is swallowed and no events are bound on this
     * channel.
     */
    init {
        val options = v9.b_2().apply { h("ap1") }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        try {
            val driverProfile = userManager.getDriverProfile()
            // If no profile is stored, the channel name ends in "null".
            val channelName = "driver-chat-channel-${driverProfile?.userId}"
            val pusherChannel = pusher.d(channelName)
            if (!pusherChannel.d()) {
                pusherChannel.a("new-chats", this)
                pusherChannel.a("psa-global-message", this)
            }
        } catch (e: IllegalAccessException) {
        }
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: ChatSocket.ChatListener) {
        callback = listener
    }

    override fun c(event: w9.e_2?) {
        try {
            // A payload is parsed first as one chat item. If that throws JsonParseException, it is
            // parsed again as an array, and each item reaches the listener separately.
            val chatItemEntity = gson.fromJson(event?.a(), ChatItemEntity::class.java)
            Completable.create { emitter ->
                callback?.onChatMessage(chatItemEntity)
            }.observeOn(na.b_2.c()).subscribe()
        } catch (e: JsonParseException) {
            val chatItemEntities =
                Gson().fromJson(event?.a(), Array<ChatItemEntity>::class.java)

            chatItemEntities.forEach { messages ->
                Completable.create { emitter ->
                    callback?.onChatMessage(messages)
                }.observeOn(na.b_2.c()).subscribe()
            }
        }
    }

    override fun disconnect() {
        pusher.c()
    }
}
