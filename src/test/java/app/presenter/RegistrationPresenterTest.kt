package app.presenter

import android.app.Application
import app.driver.ConstantDataRepository
import app.driver.CredentialsStore
import app.driver.UserManagerPrefs
import app.job.data.AuthRepositoryImpl
import app.navigation.MainScreenView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenlenix.hcs.entity.Gender
import com.zenlenix.hcs.retrofit.AuthenticationService
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.ui.model.RegistrationDetailsData
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer
import y7.ResponseCallAdapterFactory

/**
 * J03 through RegistrationPresenter and the real AuthRepositoryImpl against the backend stand-in:
 * a known number stops at "account exists"; a new one gets a code, a wrong code is refused, the
 * right one registers the driver, whose number is then known.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegistrationPresenterTest {
    private lateinit var backend: BackendServer
    private val calls = mutableListOf<String>()

    private val view = object : MainScreenView {
        override fun showDashboard() { calls += "stopTimer" }
        override fun showSettings() { calls += "accountExists" }
        override fun showLogin() {}
        override fun clearSession() { calls += "codeStep" }
        override fun refreshScreen() { calls += "wrongCode" }
        override fun goBack() { calls += "submitDetails" }
        override fun showHelp() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showError(error: Throwable) { calls += "error: ${error.message}" }
        override fun showUnknownError() { calls += "error" }
    }

    @Before
    fun start() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        backend = BackendServer.start(0, -1)
    }

    @After
    fun stop() {
        backend.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun registersANewNumberOnceItsCodeIsVerified() {
        val app = RuntimeEnvironment.getApplication()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${backend.port()}/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .build()
        val auth = AuthRepositoryImpl(retrofit.create(AuthenticationService::class.java),
            retrofit.create(DriverService::class.java),
            ConstantDataRepository(retrofit.create(ConstantDataService::class.java)),
            NationalityMapper(), PhoneCodeMapper(),
            UserManagerPrefs(app.getSharedPreferences("pref_user_manager", 0), Gson()),
            retrofit.create(ChatService::class.java),
            CredentialsStore(app.getSharedPreferences("pref_credentials", 0)))
        val presenter = RegistrationPresenter(view, auth)

        presenter.onNameChanged("+65", "91234567")
        assertEquals(listOf("accountExists"), calls)

        calls.clear()
        presenter.onNameChanged("+65", "81234567")
        assertEquals(listOf("codeStep"), calls)
        val code = JsonParser.parseString(backend.admin("codes?countryCode=65&phoneNumber=81234567", null))
            .asJsonObject.get("code").asString
        val wrong = if (code == "000000") "111111" else "000000"

        calls.clear()
        presenter.onRegistered("+65", "81234567", wrong)
        presenter.onRegistered("+65", "81234567", code)
        assertEquals(listOf("wrongCode", "stopTimer", "submitDetails"), calls)

        calls.clear()
        presenter.onDetailsSubmitted(RegistrationDetailsData("Tan Ah Kow", "Singaporean", "123A", Gender.Male,
            Date(0), "+65", "81234567", "secret99"), "secret99")
        presenter.onNameChanged("+65", "81234567")
        assertEquals(listOf("accountExists"), calls)
    }
}
