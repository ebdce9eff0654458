package app.driver

import android.util.Log
import app.contracts.PromotionSocket
import app.contracts.UserManager
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Watches "change-mobile-number" on the same scheduling channel that PasswordChangeEventListener
 * uses for password changes.
 */
class MobileNumberChangeEventListener @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) :
    PromotionSocket,
    w9.g_2 {

    private val pusher: v9.a_2

    private var callback: PromotionSocket.PromotionListener? = null

    init {
        val options = v9.b_2()
        options.h("ap1")
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        // A null profile gives a channel name ending in "null".
        val channel = pusher.d("driver-scheduling-${userManager?.getDriverProfile()?.userId}")
        channel.a("change-mobile-number", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: PromotionSocket.PromotionListener) {
        callback = listener
    }

    /**
     * The event content is ignored; any event of this name triggers onPromotionChanged.
     */
    override fun c(event: w9.e_2?) {
        Log.e("CC", "change number")
        Completable.create {
            getCallback()?.onPromotionChanged()
        }.observeOn(na.b_2.c())
            .subscribe()
    }

    override fun disconnect() {
        pusher.c()
    }

    fun getCallback() = callback
}
