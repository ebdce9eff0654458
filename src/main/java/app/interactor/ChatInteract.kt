/*
 * Declares the chat paging, sending, badge and shift calls as RxJava Singles. fetchRecords alone
 * returns no Single.
 */
package app.interactor

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.PsaRequestBody
import com.zenlenix.hcs.ui.model.chat.ChatItem
import io.reactivex.Single
import java.io.File

/**
 * The driver's chat and shift calls; implemented by ChatRepository.
 */
interface ChatInteract {
    /**
     * Asks for one page by offset and limit and emits its chat items as a list.
     */
    fun getChatPage(offset: Int, limit: Int): Single<List<ChatItem>>
    fun sendText(message: String): Single<CommonResponseEntity>
    fun sendUrlAttachments(url: String): Single<CommonResponseEntity>
    fun sendAttachment(file: File): Single<Any>
    fun fetchRecords()
    fun getBadgeCount(): Single<Int>
    fun setMessagesAsRead(): Single<Any>
    fun sendPsa(psaRequestBody: PsaRequestBody): Single<CommonResponseEntity>
    fun updateShift(onShift: Boolean, deviceId: String): Single<UpdateShiftEntity>
}
