/*
 * Checks that when the shift endpoint answers with an error status, DriverRepository2.updateShift
 * fails with KnownServerException and the stored driver profile stays off shift. A local
 * HttpServer serves the shift path with whatever status the test sets before the call. Retrofit,
 * pointed at that server's port, gives the repository both JobService and DriverService. The
 * profile is written to Robolectric's shared preferences first, so the repository and the final
 * assertion read the same stored driver.
 */
package app.contracts

import android.app.Application
import android.content.Context
import app.driver.UserManagerPrefs
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.retrofit.exception.KnownServerException
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper
import java.net.InetSocketAddress
import org.junit.After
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

/** The shift's error path: a refused update leaves the stored profile as it was. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DriverRepository2ShiftTest {
    private lateinit var server: HttpServer
    /**
     * The handler reads this on each request, so it must be set before the repository is called.
     */
    private var status = 200

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // when the base URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/Driver/shift") { exchange ->
            val answer = """{"deviceId":"device-A"}""".toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun signedInDriver(): UserManagerPrefs {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_user_manager", Context.MODE_PRIVATE)
        return UserManagerPrefs(prefs, Gson()).apply {
            // The driver is stored before the repository exists, and the last assertion reads this
            // same entry back.
            setDriverProfile(DriverProfileEntity("7", 7, "driver", "A Driver", "+6591234567", "S1234567A", null,
                null, null, 1, "Company", "PM1", null, null, null, false, false, null))
        }
    }

    private fun repository(userManager: UserManager): DriverRepository2 {
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .build()
        // driverService is assigned after construction, so it is in place before updateShift runs.
        return DriverRepository2(retrofit.create(JobService::class.java), userManager, JobListItemMapper())
            .apply { driverService = retrofit.create(DriverService::class.java) }
    }

    @Test
    fun refusedUpdateFailsWithTheServerResponseAndKeepsTheProfile() {
        val userManager = signedInDriver()
        status = 409

        // await blocks until the call ends, and single fails the test unless there is exactly one
        // error.
        val error = repository(userManager).updateShift(true, "device-A").test().await().errors().single()
        assertTrue(error is KnownServerException)
        assertFalse(userManager.getDriverProfile()!!.onShift)
    }
}
