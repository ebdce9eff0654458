package app.driver

import com.google.gson.Gson
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import app.contracts.JobAttachmentSocket
import app.contracts.UserManager
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Receives "update-driver-job-attachment" events and parses their payload before handing it to the
 * listener.
 */
class JobAttachmentEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : JobAttachmentSocket,
    w9.g_2 {

    private val pusher: v9.a_2

    private var callback: JobAttachmentSocket.AttachmentListener? = null

    init {
        val options = v9.b_2()
        options.h("ap1")
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        // The channel is bound to the user id once, at construction; later profile changes do not
        // move it.
        val channel = pusher.d("driver-job-attachment-${userManager?.getDriverProfile()?.userId}")
        channel.a("update-driver-job-attachment", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: JobAttachmentSocket.AttachmentListener) {
        callback = listener
    }

    override fun c(event: w9.e_2?) {
        // Parsed on the event thread before the hand-off; a null or empty payload gives a null
        // attachment.
        val attachment = gson.fromJson(event?.a(), JobDetailAttachmentResponse::class.java)
        Completable.create {
            getCallback()?.onAttachmentsReceived(attachment)
        }.observeOn(na.b_2.c())
            .subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback() = callback

}
