/*
 * Reads the base URL, host and Pusher overrides from Java system properties on every access. A
 * property set at runtime therefore takes effect on the next request or client build.
 */
package app.di2

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The one place of settings for the hosts the app talks to, read from Java system properties and
 * defaulting to the values the code gives:
 * - `hcs.baseUrl`: the backend's base URL;
 * - `hcs.host.<host>`: `scheme://host:port` that replaces one host named by the Retrofit services
 *   (the path is kept); `hcs.otherHosts` does it for every host but the base URL's;
 * - `hcs.pusher.key`, `hcs.pusher.host`, `hcs.pusher.port`, `hcs.pusher.tls`: the Pusher connection.
 */
object AppSettings {
    val baseUrl: String get() = System.getProperty("hcs.baseUrl", "https://backend.example/api/")

    fun hostFor(host: String): String? = System.getProperty("hcs.host.$host")
        ?: System.getProperty("hcs.otherHosts")?.takeIf { host != baseUrl.toHttpUrl().host }

    /** Sends a request for a host that has a setting to the host the setting names. */
    val hostInterceptor = Interceptor { chain ->
        val request = chain.request()
        // toHttpUrl throws on a setting that is not an http or https URL. A setting without a port
        // gets its scheme's default, for example 443 for https.
        val target = hostFor(request.url.host)?.toHttpUrl()
        if (target == null) chain.proceed(request)
        else chain.proceed(request.newBuilder()
            .url(request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build())
            .build())
    }

    /** Builds the Pusher client with the code's key and options, unless the settings name others. */
    fun pusher(key: String, options: PusherOptions): Pusher {
        // This changes the caller's options object, and one port serves both ws and wss.
        System.getProperty("hcs.pusher.host")?.let { options.setHost(it) }
        Integer.getInteger("hcs.pusher.port")?.let { options.setWsPort(it).setWssPort(it) }
        System.getProperty("hcs.pusher.tls")?.let { options.setUseTLS(it.toBoolean()) }
        return Pusher(System.getProperty("hcs.pusher.key", key), options)
    }
}
