/*
 * Callbacks from the chat screen: closing, history, refresh, scrolling, sending or retrying a
 * DriverTextItem for a job, PSA submission and PSA availability changes.
 */
package app.ui.callback

import com.zenlenix.hcs.entity.request.PsaRequestBody
import com.zenlenix.hcs.ui.model.chat.DriverTextItem

interface ChatListener {
    fun onChatClose()
    fun onHistoryOpened()
    fun onRefresh()
    fun onScrollBottom()
    fun onMessageSent(message: DriverTextItem, jobId: Int)
    fun onMessageRetry(message: DriverTextItem, jobId: Int)
    fun onSubmitPsa(body: PsaRequestBody)
    fun onStatusChanged(isPsaAvailable: Boolean, message: String)
}
