/*
 * Listens on a per-driver Pusher channel for attachment updates, parses each event's JSON into
 * JobDetailAttachmentResponse and hands it to the registered AttachmentListener on the Android
 * main thread. The channel is subscribed and bound in init, so userManager must already hold the
 * driver profile. connect opens the connection, and events that arrive before setListener, or
 * after the listener is cleared with null, are dropped.
 */
package app.driver

import com.google.gson.Gson
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import app.contracts.JobAttachmentSocket
import app.contracts.UserManager
import io.reactivex.Completable
import javax.inject.Inject

class JobAttachmentEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : JobAttachmentSocket,
    com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher

    private var callback: JobAttachmentSocket.AttachmentListener? = null

    init {
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.subscribe("driver-job-attachment-${userManager?.getDriverProfile()?.userId}")
        channel.bind("update-driver-job-attachment", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: JobAttachmentSocket.AttachmentListener?) {
        callback = listener
    }

    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        // Parsing runs on the thread that delivered the event, before the hop to the main thread.
        val attachment = gson.fromJson(event?.data, JobDetailAttachmentResponse::class.java)
        Completable.create {
            getCallback()?.onAttachmentsReceived(attachment)
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback() = callback

}
