/*
 * Listens on one channel with a fixed name, the same for every user, for app setting events. Each
 * payload is parsed with Gson as CheckVersionResponse.Data and passed to a VersionCheckListener.
 * The constructor creates the client and subscribes; connect() and disconnect() open and close the
 * connection, and setCallback sets the receiver.
 */
package app.driver

import app.contracts.VersionCheckListener
import com.google.gson.Gson
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import io.reactivex.Completable
import javax.inject.Inject

class VersionPusher @Inject constructor(private val gson : Gson) : com.pusher.client.channel.SubscriptionEventListener {
    private val pusher: com.pusher.client.Pusher
    private var callback: VersionCheckListener? = null
    private val PUSHER_PREFIX = "PusherVersion_"



    init {
        // pusher options, cluster "ap1"
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")

        pusher = app.di2.AppSettings.pusher("PUSHER_APP_KEY", options)
            // subscribe to the force update channel and bind the app setting event
            pusher.subscribe("android-mobile-app-setting-force-update")
            .bind("update-mobile-app-setting", this)
    }

    fun connect() {
        pusher.connect()
    }



    // incoming pusher event
    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {

        val checkVersionResponse =
            gson.fromJson<CheckVersionResponse.Data>(event?.data, CheckVersionResponse.Data::class.java)

        // The listener is looked up only when this block runs on the Android main thread; if none
        // is set, the parsed event is dropped.
        Completable.create { getCallback()?.onVersionChecked(checkVersionResponse) }
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback(): VersionCheckListener? {
        return callback
    }

    /**
     * Replaces any earlier listener.
     */
    fun setCallback(callback: VersionCheckListener) {
        this.callback = callback
    }


}
