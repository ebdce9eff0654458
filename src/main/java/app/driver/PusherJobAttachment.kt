/*
 * Receives job attachment deletion events on a per-driver channel and decodes each payload as a
 * list of attachment responses. The first entry is passed to the job detail listener on the main
 * thread. The channel is named from the driver's user id at construction and bound before
 * connect() opens the connection.
 */
package app.driver

import android.util.Log
import app.contracts.JobDetailSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import io.reactivex.Observable
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

@Suppress("unused")
class PusherJobAttachment @Inject constructor(private val userManager: UserManager, private val gson: Gson) : SubscriptionEventListener, JobDetailSocket {
    private val pusher: Pusher
    var listener: JobDetailSocket.JobDetailListener? = null
        private set

    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        val driverProfileEntity = userManager.driverProfile
        // The user id comes from the profile held at construction, so following a later profile
        // change needs a new instance.
        val channel = pusher.subscribe("driver-job-attachment-" + driverProfileEntity?.userId)
        channel.bind("delete-driver-job-attachment", this)
    }

    override fun setListener(listener: JobDetailSocket.JobDetailListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        Log.d("onAttachment_", "jobAttachment delete pusher data ${event?.data}")
        // A fresh Gson is used here instead of the injected one, and the payload must be a JSON
        // array. Only element 0 is logged and forwarded.
        val attachmentList: List<JobDetailAttachmentResponse> = Gson().fromJson(
            event?.data, object : TypeToken<List<JobDetailAttachmentResponse>>() {}.type
        )
        Log.d("onAttachment_", "jobAttachment delete pusher ${Gson().toJson(attachmentList[0])}")
        Observable
                .create<Any> {
                    listener?.onJobAttachment(attachmentList[0])
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    override fun connect() {
        pusher.connect()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

}
