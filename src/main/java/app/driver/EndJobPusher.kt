package app.driver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.contracts.TripSocket
import app.contracts.UserManager
import javax.inject.Inject
import w9.e_2
import w9.g_2

/**
 * Custom implentation of TripsSocket interface to handle Pusher object related communication
 * @param userManager accessor to user specific data */
class EndJobPusher @Inject constructor(
    private val userManager: UserManager,
    private val gson: Gson
) : TripSocket, g_2 {
    private val pusher: v9.a_2
    var listener: TripSocket.TripListener? = null
        private set

    init {
        val options = v9.b_2().apply {
            h("ap1")
        }
        pusher = v9.a_2("YOUR_PUSHER_APP_KEY", options)
        val channel = pusher.d("""driver-scheduling-${userManager.getDriverProfile()?.userId}""")
        channel.a("controller-end-driver-job", this)
    }

    override fun connect() {
        pusher.a()
    }

    override fun setListener(listener: TripSocket.TripListener?) {
        this.listener = listener
    }

    override fun c(event: e_2?) {
        Log.d("EndJobPusher","JobId ->>>> "+event?.a())
        val tripStatus = gson.fromJson(event?.a(), JsonObject::class.java)
        handleEndJob(tripStatus).h(na.b_2.c()).f()
    }

    override fun disconnect() {
        pusher.c()
    }


    private fun handleEndJob(tripStatus: JsonObject) =
        io.reactivex.b_2.c {
            listener?.let {
                val tripId = tripStatus.get("jobId").asInt
                it.onTripStatus(tripId)
            }
        }

}
