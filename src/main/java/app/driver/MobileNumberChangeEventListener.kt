/*
 * Subscribes to the driver's scheduling channel on Pusher and reports change-mobile-number events
 * to the PromotionListener through onMobileNumberChanged, on the Android main thread.
 * PasswordChangeEventListener uses the same channel name with a different event. Each class builds
 * its own Pusher instance, so connect and disconnect here affect only this one.
 */
package app.driver

import android.util.Log
import app.contracts.PromotionSocket
import app.contracts.UserManager
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

class MobileNumberChangeEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) :
    PromotionSocket,
    com.pusher.client.channel.SubscriptionEventListener {

    private val pusher: com.pusher.client.Pusher

    private var callback: PromotionSocket.PromotionListener? = null

    init {
        val options = com.pusher.client.PusherOptions()
        options.setCluster("ap1")
        pusher = app.di2.AppSettings.pusher("YOUR_PUSHER_APP_KEY", options)
        // The userId is read once here, so a later profile change does not move the subscription.
        val channel = pusher.subscribe("driver-scheduling-${userManager?.getDriverProfile()?.userId}")
        channel.bind("change-mobile-number", this)
    }

    override fun connect() {
        pusher.connect()
    }

    override fun setListener(listener: PromotionSocket.PromotionListener?) {
        callback = listener
    }

    /**
     * The event content is ignored; any event of this name triggers onMobileNumberChanged.
     */
    override fun onEvent(event: com.pusher.client.channel.PusherEvent?) {
        Log.e("CC", "change number")
        Completable.create {
            getCallback()?.onMobileNumberChanged()
        }.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    fun getCallback() = callback
}
