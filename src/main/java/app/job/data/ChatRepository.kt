/*
 * Sends and fetches the driver's chat messages and attachments through ChatService, and reports
 * shift changes. Most calls pass an identifier made from a fixed prefix and the current driver's
 * user name, read from userManager when the call is built. Methods return Singles for the caller
 * to subscribe to; only fetchRecords subscribes on its own. updateShift stores the device id
 * first, then uses it when the response arrives to set onShift on the stored profile.
 */
package app.job.data

import app.contracts.UserManager
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.UpdateShiftEntity
import com.zenlenix.hcs.entity.request.ChatRequestEntity
import com.zenlenix.hcs.entity.request.PsaRequestBody
import com.zenlenix.hcs.entity.request.TextChatBody
import com.zenlenix.hcs.entity.request.UpdateShiftBody
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.ui.model.chat.ChatItem
import com.zenlenix.hcs.ui.model.mapper.ChatItemMapper
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.interactor.ChatInteract
import java.io.File
import javax.inject.Inject

class ChatRepository @Inject constructor(private val chatService: ChatService, private val chatItemMapper: ChatItemMapper) : ChatInteract {

    /**
     * Field-injected, so it must be set before any method here runs. If driverProfile is null, the
     * concatenation adds the text null to the identifier instead of failing.
     */
    @Inject
    lateinit var userManager: UserManager
    /**
     * Holds the device id from the latest updateShift call, so a response is compared with
     * whichever id was set last.
     */
    private var currentDeviceId = ""

    override fun getChatPage(offset: Int, limit: Int): Single<List<ChatItem>> {
        return chatService.getRecords(offset, limit, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName).map {
            // Orders the page oldest first by creation time in milliseconds, e.g. times 300, 100,
            // 200 become 100, 200, 300; sortedWith is stable, so equal times keep the server's
            // order.
            val chatItemEntities = it.chats.sortedWith(Comparator { first, second ->
                compareValues(first.createdAt.time, second.createdAt.time)
            })
            chatItemMapper.map(chatItemEntities)
        }
    }

    override fun sendText(message: String): Single<CommonResponseEntity> {
        return chatService.sendText(TextChatBody(message), "Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun sendUrlAttachments(url: String): Single<CommonResponseEntity> {
        val body = ChatRequestEntity(url)

        // Unlike the other calls, this one passes no driver identifier.
        return chatService.sendUrlasAttatchments(body)
    }

    override fun sendAttachment(file: File): Single<Any> {
        // The part is always labelled image/jpeg and sent under the form name Files, whatever the
        // file's real type.
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("Files", file.getName(), requestFile)
        return chatService.sendAttachment(body, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun fetchRecords() {
        // Requests the first 20 records and drops what comes back, so callers get neither the
        // records nor an error.
        subscribeIoObserveMain(chatService.getRecords(0, 20, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName)).subscribe()
    }

    override fun getBadgeCount(): Single<Int> {
        return chatService.getNumberOfNewRecords("Android0.9.8.2.8-release"+userManager.driverProfile?.userName).map{
            it.total
        }
    }

    override fun setMessagesAsRead(): Single<Any> {
        return chatService.setMessagesAsRead("Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun sendPsa(psaRequestBody: PsaRequestBody): Single<CommonResponseEntity> {
        // This identifier also appends the phone number and prime mover number right after the
        // user name, with no separator; any null field becomes the text null.
        return chatService.sendTripMessage(psaRequestBody, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName + userManager.driverProfile?.phoneNumber + userManager.driverProfile?.primeMoverNo)
    }

    override fun updateShift(onShift: Boolean, deviceId: String): Single<UpdateShiftEntity> {
        currentDeviceId = deviceId
        return chatService.updateShift(
            UpdateShiftBody(onShift, deviceId),
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        ).doAfterSuccess { updatedShiftStatus ->
            // The driver is on shift only when the shift belongs to this device
            userManager.driverProfile?.apply {
                this.onShift = isCurrentDevice(updatedShiftStatus.deviceId)
            }?.run {
                // Writes the profile back so the change is kept; nothing is written if the profile
                // was null when the response arrived.
                userManager.driverProfile = this
            }
        }
    }

    /**
     * Example: after updateShift(true, "A"), a response with deviceId "B" gives false, so the
     * profile is marked off shift.
     */
    private fun isCurrentDevice(deviceId: String): Boolean = currentDeviceId == deviceId
}
