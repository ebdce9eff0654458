package app.driver

import app.contracts.VersionCheckListener
import com.google.gson.Gson
import com.zenlenix.hcs.entity.response.CheckVersionResponse
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Not bound to a user, so one channel serves every Android install.
 */
class VersionPusher @Inject constructor(private val gson : Gson) : w9.g_2 {
    private val pusher: v9.a_2
    private var callback: VersionCheckListener? = null
    /**
     * Declared but never read by this class.
     */
    private val PUSHER_PREFIX = "PusherVersion_"



    init {
        // pusher options, cluster "ap1"
        val options = v9.b_2()
        options.h("ap1")

        pusher = v9.a_2("PUSHER_APP_KEY", options)
            // subscribe to the force update channel and bind the app setting event
            pusher.d("android-mobile-app-setting-force-update")
            .a("update-mobile-app-setting", this)
    }

    fun connect() {
        pusher.a()
    }



    // incoming pusher event
    override fun c(event: w9.e_2?) {

        val checkVersionResponse =
            gson.fromJson<CheckVersionResponse.Data>(event?.a(), CheckVersionResponse.Data::class.java)

        // Reads the callback when the Completable runs, so a listener set later still gets the
        // result.
        Completable.create { getCallback()?.onVersionChecked(checkVersionResponse) }
            .subscribeOn(na.b_2.c())
            .subscribe()
    }

    fun disconnect() {
        pusher.c()
    }

    fun getCallback(): VersionCheckListener? {
        return callback
    }

    fun setCallback(callback: VersionCheckListener) {
        this.callback = callback
    }


}
