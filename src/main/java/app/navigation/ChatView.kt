package app.navigation

import com.google.gson.JsonObject
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem

/**
 * The job chat screen as ChatPresenter drives it.
 */
interface ChatView : LoadingView {
    fun showInitialChat(badge: Int, items: List<ChatItem>)
    fun showInitialError()
    /** A further (older) page of records. */
    fun appendChatItems(items: List<ChatItem>)
    fun showPageError()
    fun showProgress()
    fun hideSendProgress()
    fun markTextSent(item: DriverTextItem)
    fun showTextSendError(item: DriverTextItem, position: Int)
    /** Records that arrived through the chat channel. */
    fun showNewChat(items: List<ChatItem>)
    fun showPsaId(psaId: JsonObject)
    fun showSmsError()
    fun updateStatus(isOtherDevice: Boolean, deviceId: String)
    fun showShiftUpdateError()
}
