/*
 * Runs a chat screen. It loads the first page of history together with a badge count, pages in
 * more history as the user scrolls, sends texts or files, and filters live messages from the chat
 * socket before showing them. The socket listeners are attached in onChatClose and removed in
 * onHistoryOpened, so live messages and order JSON reach the presenter only between those two
 * calls. loadedCount is shared by onRefresh and onScrollBottom as the paging offset.
 * onStatusChanged stores a device id, and the shift update reply is checked against it.
 */
package app.presenter

import android.util.Log
import android.webkit.MimeTypeMap
import app.contracts.ChatSocket
import app.contracts.OrderSocket
import app.contracts.SessionSocket
import app.contracts.UserManager
import app.interactor.ChatInteract
import app.navigation.ChatView
import app.ui.callback.ChatListener
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.ChatItemEntity
import com.zenlenix.hcs.entity.Chatter
import com.zenlenix.hcs.entity.request.PsaRequestBody
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper
import com.microsoft.appcenter.analytics.Analytics
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.io.File
import javax.inject.Inject

class ChatPresenter @Inject constructor(
    private val view: ChatView,
    private val userManager: UserManager,
    private val chatInteract: ChatInteract,
    private val chatConnection: ChatSocket,
    private val chatItemMapper: ChatItemMapper,
    private val psaConnection: OrderSocket,
    private val psaIdConnection: SessionSocket
) : ChatListener, ChatSocket.ChatListener, OrderSocket.OrderListener {

    /**
     * Offset for the next page request. onRefresh sets it to the size of the first page and
     * onScrollBottom adds each page's size. Example: a first page of 20 gives a request for (20,
     * 20); if that returns 7 items, the next request starts at 27.
     */
    private var loadedCount = 0



    /**
     * Device id from the latest onStatusChanged call, compared by isCurrentDevice with the id in
     * the shift update reply.
     */
    private var deviceId="";

    override fun onRefresh() {
        // Both requests run together and the view gets nothing until both succeed. If either
        // fails, showInitialError is shown and loadedCount keeps its earlier value.
        Single
            .zip(
                chatInteract.getBadgeCount().subscribeIoObserveMain(),
                chatInteract.getChatPage(0, 20).subscribeIoObserveMain(),
                BiFunction { badge: Int, firstPageItems: List<ChatItem> ->
                    Pair(badge, firstPageItems)
                }
            )
            .withLoadingAndErrors(view)
            .doOnSuccess { (badge, firstPageItems) ->
                view.showInitialChat(badge, firstPageItems)
                // Assigned rather than added, so a refresh restarts paging right after the first
                // page.
                loadedCount = firstPageItems.size
            }
            .doOnError {
                view.showInitialError()

            }
            .subscribe()

    }

    /**
     * Each listener is set before its connect call, so events from the new connection have a
     * receiver.
     */
    override fun onChatClose() {
        Log.d("pusher_event_","connectChat: ")
        chatConnection.setListener(this)
        chatConnection.connect()
        psaConnection.setListener(this)
        psaConnection.connect()
    }

    override fun onScrollBottom() {
        // Page size is fixed at 20. Because the offset grows by the real item count, a short or
        // empty page leaves it correct.
        chatInteract.getChatPage(loadedCount, 20)
            .subscribeIoObserveMain()
            .doOnSuccess {
                view.appendChatItems(it)
                loadedCount += it.size

                Analytics.trackEvent("chat track")
            }
            .doOnError {
                Analytics.trackEvent(it.message)
                view.showPageError()
            }
            .subscribe()
    }

    /**
     * Uploads the file at the path in attachmentUrl, and the !! throws if that is null. Progress
     * is hidden on both outcomes, and the item position goes back to the view only on error.
     */
    override fun onMessageRetry(driverTextItem: DriverTextItem, item: Int) {
        chatInteract.sendAttachment(File(driverTextItem.attachmentUrl!!))
            .subscribeIoObserveMain()
            .doOnSuccess {
                view.hideSendProgress()
                view.markTextSent(driverTextItem)
            }
            .doOnError {
                view.hideSendProgress()
                view.showTextSendError(driverTextItem, item)
            }
            .subscribe()
    }

    /**
     * Listeners are cleared before disconnecting, the reverse order of onChatClose.
     */
    override fun onHistoryOpened() {
        chatConnection.setListener(null)
        chatConnection.disconnect()
        psaConnection.setListener(null)
        psaConnection.disconnect();
    }

    override fun onChatMessage(chatEntity: ChatItemEntity) {
        Log.d("NewChat","new chat received ${chatEntity.message}" )
        // Driver messages are only shown for PDF attachments, pregate/ETA status texts or messages with attachments
        if(chatEntity.sender == Chatter.Driver){
            // For a PDF, the MIME type derived from the url's extension must be application/pdf
            // and the url must contain "pdf". A url with no extension gives a null type and falls
            // through to the text checks.
            if (!chatEntity.attachmentUrl.isNullOrEmpty() && getMimeType(chatEntity.attachmentUrl).equals("application/pdf") &&
                chatEntity.attachmentUrl.contains("pdf")){
                val mapped= chatItemMapper.map(chatEntity);
                view.showNewChat(listOf(mapped))
            }
            else if (!chatEntity.message.isNullOrEmpty()){
                // Only the two exact pregate texts, an "On the way to" text containing "ETA :", or
                // a message with a non-empty attachments list are shown. Every other driver text,
                // and any driver message with empty text, is dropped.
                if(chatEntity.message == "Pregate Enquiry Request \nSubmitted" ||
                    chatEntity.message ==  "Pregate Creation Submitted" || (chatEntity.message.contains("On the way to") && chatEntity.message.contains("ETA :"))
                    ||(!chatEntity.attachments.isNullOrEmpty())){
                    val mapped= chatItemMapper.map(chatEntity);
                    view.showNewChat(listOf(mapped))
                }

            }
        }
        else{
            // Messages from any other sender are shown without filtering.
            val mapped= chatItemMapper.map(chatEntity);
            view.showNewChat(listOf(mapped))
        }

    }

    /**
     * Returns null when the url has no usable extension or the platform knows no type for it.
     * Callers use equals, so null just fails the comparison.
     */
    private fun getMimeType(attachmentUrl: String?): String? {

        val extension = MimeTypeMap.getFileExtensionFromUrl(attachmentUrl)

        return if(extension != null){
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }else{
            null
        }

    }

    override fun onMessageSent(driverTextItem: DriverTextItem, item: Int) {

        // There are three cases. With no attachment, the text is sent. If the url's type is PDF or
        // the url contains "pdf", only the message text is sent. Otherwise the file is uploaded
        // through onMessageRetry.
        if (driverTextItem.attachmentUrl.isNullOrEmpty()){
        chatInteract.sendText(driverTextItem.message!!)
            .subscribeIoObserveMain()
            .doOnSubscribe {
                view.showProgress()
            }
            .doOnSuccess {
                view.markTextSent(driverTextItem)
            }
            .doOnError {
                view.showTextSendError(driverTextItem, item)
            }
            .subscribe()
    }
        else if (getMimeType(driverTextItem.attachmentUrl).equals("application/pdf") ||
            driverTextItem.attachmentUrl.contains("pdf")){
            chatInteract.sendText(driverTextItem.message!!)
                .subscribeIoObserveMain()
                .doOnSubscribe {
                    view.showProgress()
                }
                .doOnSuccess {
                    view.markTextSent(driverTextItem)
                }
                .doOnError {
                    view.showTextSendError(driverTextItem, item)
                }
                .subscribe()
        }
        else{
            // If the local file is missing, no request is made and the view is not told.
            val file= File(driverTextItem.attachmentUrl)
            if (file.exists())
                onMessageRetry(
                    driverTextItem = driverTextItem,
                    item = item
                )
        }

    }






    /**
     * The JSON from the order socket goes to the view unchanged.
     */
    override fun onOrderJson(psaId: JsonObject) {
        view.showPsaId(psaId)
    }

    /**
     * A successful reply is only logged; only a failure reaches the view.
     */
    override fun onSubmitPsa(psaRequestBody: PsaRequestBody) {
        chatInteract.sendPsa(psaRequestBody)
            .subscribeIoObserveMain()
            .doOnSuccess {
                Log.i("SuccessSmsApi",it.success.toString())
            }
            .doOnError {
                view.showSmsError()
            }
            .subscribe()
    }

    override fun onStatusChanged(status: Boolean, deviceId: String) {
        // Stored before the request so the reply can be compared. Example: sending "A" and getting
        // "A" back calls updateStatus(false, "A"), while a reply of "B" calls updateStatus(true,
        // "B").
        this.deviceId = deviceId
        chatInteract.updateShift(status,deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess {
                Log.e("update","update"+it.deviceId)
                if (isCurrentDevice(it.deviceId))
                    view.updateStatus(false,it.deviceId)
                else
                    view.updateStatus(true,it.deviceId)
            }
            .doOnError {
                view.showShiftUpdateError()
            }
            .subscribe()
    }

    private fun isCurrentDevice(deviceId: String?): Boolean {
        return  this.deviceId == deviceId
    }

    companion object

}
