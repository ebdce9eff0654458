/*
 * Tests AuthRepositoryImpl.getProfile against a local HttpServer that returns whichever profile
 * the test has put in served. The saved profile carries an earlier credentials timestamp. The
 * first fetch serves a later one, which must sign the driver out and leave the saved profile
 * unchanged. The second fetch serves the saved timestamp with a new name, which must keep the
 * session and replace the stored profile. All the services share one Retrofit pointed at the
 * server's port, and UserManagerPrefs and CredentialsStore sit on Robolectric's shared
 * preferences.
 */
package app.job.data

import android.app.Application
import android.content.Context
import app.driver.ConstantDataRepository
import app.driver.CredentialsStore
import app.driver.UserManagerPrefs
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.retrofit.AuthenticationService
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import y7.ResponseCallAdapterFactory

/**
 * The sign-in rule of the profile fetch: a profile whose login credentials changed after the saved
 * one ends the session and is not stored; otherwise the fetched profile replaces the saved one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryImplProfileTest {
    private lateinit var server: HttpServer
    /**
     * The handler reads this on each request, so reassigning it between fetches changes what the
     * next getProfile receives. It starts with the later credentials timestamp.
     */
    private var served = profile("2026-01-02T10:00:00", "New Name")

    /**
     * Only the name and the credentials timestamp differ between the profiles built here.
     */
    private fun profile(credentialsChangedAt: String, name: String) = DriverProfileEntity("7", 7, "driver", name,
        "+6591234567", "S1234567A", null, null, null, 1, "Company", "PM1", null, null, null, false, false, credentialsChangedAt)

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/Driver/profile") { exchange ->
            val answer = Gson().toJson(DriverProfileResponseEntity(served)).toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun newerCredentialsEndTheSessionAndOthersReplaceTheSavedProfile() {
        val app = RuntimeEnvironment.getApplication()
        val userManager = UserManagerPrefs(app.getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE), Gson())
        userManager.setDriverProfile(profile("2026-01-01T10:00:00", "Old Name"))
        // The session is set explicitly so its loss can be seen after the first fetch.
        userManager.setSignedIn(true)
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .build()
        val repository = AuthRepositoryImpl(retrofit.create(AuthenticationService::class.java),
            retrofit.create(DriverService::class.java),
            ConstantDataRepository(retrofit.create(ConstantDataService::class.java)),
            NationalityMapper(), PhoneCodeMapper(), userManager,
            retrofit.create(ChatService::class.java),
            CredentialsStore(app.getSharedPreferences("pref_credentials", Context.MODE_PRIVATE)))

        // blockingGet waits until the fetch and its writes to userManager are done before the
        // assertions run.
        repository.getProfile("device-A").blockingGet()
        assertFalse(userManager.isSignedIn())
        // The old name still being there shows that the refused profile was never written.
        assertEquals("Old Name", userManager.getDriverProfile()!!.fullName)

        served = profile("2026-01-01T10:00:00", "Same Credentials")
        // The first fetch ended the session, so it is restored here so that the second fetch can
        // show it kept.
        userManager.setSignedIn(true)
        repository.getProfile("device-A").blockingGet()
        assertTrue(userManager.isSignedIn())
        assertEquals("Same Credentials", userManager.getDriverProfile()!!.fullName)
    }
}
