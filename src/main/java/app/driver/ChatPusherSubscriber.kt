/*
 * Receives chat messages from a per-driver Pusher channel and passes each parsed ChatItemEntity to
 * a single registered listener. The constructor builds the client, subscribes and binds this
 * object to two event names. connect and disconnect then open and close that client. setListener
 * replaces the callback that onEvent reads, and onEvent accepts either one chat object or a JSON
 * array of them.
 */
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
) : ChatSocket, com.pusher.client.channel.SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    var callback: ChatSocket.ChatListener? = null
        private set

    init {
        val options = com.pusher.client.PusherOptions().apply { setCluster("ap1") }
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        try {
            val driverProfile = userManager.getDriverProfile()
            // A null driver profile makes the template render the id as "null", so the channel
            // name ends in "-null".
            val channelName = "driver-chat-channel-${driverProfile?.userId}"
            val pusherChannel = pusher.subscribe(channelName)
            if (!pusherChannel.isSubscribed()) {
                // Both bindings use this object, so "new-chats" and "psa-global-message" events
                // both arrive at the same onEvent.
                pusherChannel.bind("new-chats", this)
                pusherChannel.bind("psa-global-message", this)
            }
        } catch (e: IllegalAccessException) {
        }
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: ChatSocket.ChatListener?) {
        callback = listener
    }

    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        try {
            // When the payload is a JSON array, Gson throws JsonSyntaxException, a subclass of
            // JsonParseException, and control moves to the catch block.
            val chatItemEntity = gson.fromJson(event?.data, ChatItemEntity::class.java)
            // Subscribing on the main-thread scheduler makes the listener run on the Android UI
            // thread. A null callback at that moment drops the message.
            Completable.create { emitter ->
                callback?.onChatMessage(chatItemEntity)
            }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
        } catch (e: JsonParseException) {
            // Array fallback: each element goes to the listener in its own main-thread call, so a
            // payload of three items triggers three onChatMessage calls.
            val chatItemEntities =
                Gson().fromJson(event?.data, Array<ChatItemEntity>::class.java)

            chatItemEntities.forEach { messages ->
                Completable.create { emitter ->
                    callback?.onChatMessage(messages)
                }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
            }
        }
    }

    override fun disconnect() {
        pusher.disconnect()
    }
}
