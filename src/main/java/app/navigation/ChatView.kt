/*
 * Callbacks that a chat presenter uses to render results. They cover the first page or its error,
 * later pages or a page error, incoming messages, and the progress, success or failure of each
 * driver message. They also report a PSA id payload, an SMS failure, and a change of shift owner
 * or its failure.
 */
package app.navigation

import com.google.gson.JsonObject
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem

/**
 * The chat screen as ChatPresenter drives it: the first page with its unread count, older pages,
 * live messages, the sending state of each driver message, PSA ids and the shift switch.
 */
interface ChatView : LoadingView {
    fun showInitialChat(badge: Int, items: List<ChatItem>)
    fun showInitialError()
    fun appendChatItems(items: List<ChatItem>)
    fun showPageError()
    fun showNewChat(items: List<ChatItem>)
    fun showProgress()
    fun hideSendProgress()
    fun markTextSent(item: DriverTextItem)
    fun showTextSendError(item: DriverTextItem, jobId: Int)
    fun showPsaId(psaId: JsonObject)
    fun showSmsError()

    /** otherDevice is true when the shift is now held by another device. */
    fun updateStatus(otherDevice: Boolean, deviceId: String)
    fun showShiftUpdateError()
}
