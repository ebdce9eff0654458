/*
 * Signs the driver in and then loads the driver profile, publishing a loading flag, a message and
 * the profile as LiveData. signIn sets loading to true. A reply missing either token stops there
 * and posts its message. A reply with both tokens saves them and chains into loadDriverProfile,
 * which clears loading when it finishes. Phone codes are loaded separately into a plain list that
 * findPhoneCode searches.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.driver.SignInRepository
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.LoginEntity
import com.zenlenix.hcs.entity.PhoneCodeEntity
import com.zenlenix.hcs.entity.TokenEntity
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.ui.model.PhoneCode
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import javax.inject.Inject

class SignInViewModel @Inject constructor(
        hcsApp: HcsApp,
        private val signInRepository: SignInRepository,
        private val phoneCodeMapper: PhoneCodeMapper,
        private val constantDataManager: DriverRepository
) : AndroidViewModel(hcsApp) {

    @Inject
    lateinit var userManager: UserManager

    private var phoneCodes: List<PhoneCode> = listOf()

    private val _signInMessage = MutableLiveData<ViewModelResponse<String>>()

    val signInMessage: LiveData<ViewModelResponse<String>>
        get() = _signInMessage

    private val _driverProfileResult = MutableLiveData<ViewModelResponse<DriverProfileEntity>>()
    val driverProfileResult: LiveData<ViewModelResponse<DriverProfileEntity>>
        get() = _driverProfileResult

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading


    //region Phone codes
    private fun onPhoneCodesLoaded(phoneCodesEntity: List<PhoneCodeEntity>) {
        phoneCodes = phoneCodesEntity.map { phoneCodeMapper.map(it) }
    }
    //endregion

    fun signIn(phoneNumber: String, password: String, deviceId: String) {
        _loading.value = true

        signInRepository.login(phoneNumber, password, deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onSignInResult(deviceId, result) }
            .doOnError(this::onSignInFailed)
            .subscribe()
    }

    private fun onSignInResult(deviceId: String, result: LoginEntity) {
        Log.e("SignIn", "${result.success} ${result.message}")
        // For example, an accessToken of "abc" with a null or empty refreshToken still ends the
        // sign-in here. The server's message is then posted wrapped as success, not as error.
        if (result.accessToken.isNullOrEmpty() || result.refreshToken.isNullOrEmpty()) {
            _loading.value = false
            _signInMessage.value = ViewModelResponse.success(result.message)
        } else {
            // loading stays true across both calls; onDriverProfileLoaded or onDriverProfileFailed
            // turns it off.
            signInRepository.saveTokens(TokenEntity(result.accessToken, result.refreshToken))
            loadDriverProfile(deviceId)
        }
    }

    /**
     * Failures only clear loading; nothing is posted to signInMessage or driverProfileResult.
     */
    private fun onSignInFailed(t: Throwable) {
        _loading.value = false
        t.printStackTrace()
    }

    fun findPhoneCode(callingCode: String): PhoneCode? {
        // Returns null until loadPhoneCodes has delivered a list, or when no entry has that
        // calling code; if several entries match, the first one wins.
        return phoneCodes.find { it.callingCode == callingCode }
    }

    fun loadDriverProfile(deviceId: String) {
        signInRepository.getDriverProfile(deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess(this::onDriverProfileLoaded)
            .doOnError(this::onDriverProfileFailed)
            .subscribe()
    }

    private fun onDriverProfileLoaded(driverProfile: DriverProfileEntity) {
        _loading.value = false
        _driverProfileResult.value = ViewModelResponse.success(driverProfile)
    }

    private fun onDriverProfileFailed(t: Throwable) {
        _loading.value = false
        t.printStackTrace()
    }

    fun loadPhoneCodes() {
        // Unlike the other calls, this chain is not wrapped in subscribeIoObserveMain; its
        // callback only assigns the phoneCodes field and posts no LiveData.
        constantDataManager.getPhoneCodes()
            .doOnSuccess(this::onPhoneCodesLoaded)
            .subscribe()
    }
}
