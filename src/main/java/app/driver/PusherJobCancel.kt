/*
 * Listens for job deletion events on a per-driver scheduling channel and reports the deleted job's
 * id to the progress listener on the main thread. Payloads are checked for null and parsed inside
 * a try block, so a parse failure is logged and the event ignored rather than thrown to the Pusher
 * callback.
 */
package app.driver

import android.util.Log
import app.contracts.ProgressSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

@Suppress("unused")
class PusherJobCancel @Inject constructor(private val userManager: UserManager, private val gson: Gson)
    : SubscriptionEventListener, ProgressSocket {
    private val pusher: Pusher
    var listener: ProgressSocket.ProgressListener? = null
        private set

    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        val driverProfileEntity = userManager.driverProfile
        // The channel name uses the user id from the profile read at construction; with no profile
        // it ends in the text null.
        val channel = pusher.subscribe("driver-scheduling-" + driverProfileEntity?.userId)
        channel.bind("delete-driver-job", this)
    }

    override fun setListener(listener: ProgressSocket.ProgressListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        Log.d("PusherEvents","onEvent: cancel job")
        // An event with no data is ignored entirely.
        if (event?.data != null) {
            try {
                val jsonObject = gson.fromJson(event.data, JsonObject::class.java)
                Observable
                        .create<Any> {
                            // The payload must carry a numeric jobId field; its int value is what
                            // the listener receives.
                            listener?.onProgress(jsonObject["jobId"].asInt)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
            } catch (e: JSONException) {
                // A parse failure only prints a stack trace, and the event is dropped.
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

        }
    }

    override fun connect() {
        pusher.connect()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

}
