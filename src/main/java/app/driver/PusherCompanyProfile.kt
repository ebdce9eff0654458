/*
 * Listens on a Pusher channel for company profile updates and passes each payload, parsed as a
 * JSON object, to the registered settings listener. The channel and event binding are set up at
 * construction; connect() and disconnect() open and close the connection.
 */
package app.driver

import app.contracts.SettingsSocket
import app.contracts.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

@Suppress("unused")
class PusherCompanyProfile @Inject constructor(private val userManager: UserManager, private val gson: Gson) : SubscriptionEventListener, SettingsSocket {
    private val tag = "UpdateCompany_"
    private val pusher: Pusher
    var listener: SettingsSocket.SettingsListener? = null
        private set

    /**
     * Subscribing happens when the object is built, before any listener can be set; an event that
     * arrives with no listener is parsed and dropped.
     */
    init {
        val options = PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
        val channel = pusher.subscribe("company-profile")
        channel.bind("update-company-platform-profile", this)
    }

    override fun setListener(listener: SettingsSocket.SettingsListener?) {
        this.listener = listener
    }

    override fun onEvent(event: PusherEvent?) {
        val companyData = gson.fromJson(event?.data, JsonObject::class.java)
        // Subscribing on the main thread makes the listener call run on the Android main thread.
        Observable
                .create<Any> {
                    listener?.onSettingsJson(companyData)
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
