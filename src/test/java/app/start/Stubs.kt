/*
 * Brings up the servers and the system properties the app reads, and wraps them in a JUnit rule so
 * every test gets its own backend.
 */
package app.start

import android.provider.Settings
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * Starts the backend and Pusher stand-ins in-process on free ports and points the app's hosts at
 * them through the settings that app.di2.AppSettings reads. As the host, it also gives the device
 * the ANDROID_ID that a phone has and Robolectric leaves empty.
 */
object Stubs {
    fun start(): BackendServer {
        val backend = BackendServer.start(0, 0)
        val base = "http://127.0.0.1:${backend.port()}"
        System.setProperty("hcs.baseUrl", "$base/api/")
        System.setProperty("hcs.otherHosts", base)
        System.setProperty("hcs.pusher.host", "127.0.0.1")
        System.setProperty("hcs.pusher.port", backend.pusherPort().toString())
        // Pusher is reached on the local port without TLS.
        System.setProperty("hcs.pusher.tls", "false")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        return backend
    }
}

/** One test's stand-ins: started, with Rx's work on the test's thread, before it; stopped after it. */
class StandIns : ExternalResource() {
    lateinit var backend: BackendServer
        private set

    /**
     * The server starts before Rx is redirected and before the test body runs.
     */
    override fun before() {
        backend = Stubs.start()
        AppDriver.rxOnTestThread()
    }

    /**
     * Stopping also undoes the Rx handlers, including any that raiseUntil left.
     */
    override fun after() {
        backend.stop()
        AppDriver.resetRx()
    }
}
