/*
 * Handles sign-in data: it fetches the driver profile, forwards login requests, and stores tokens
 * and the signed-in state. A fetched profile is cached in userManager before subscribers receive
 * it.
 */
package app.driver

import app.contracts.LoginRepository
import app.contracts.MessageCipher
import app.contracts.UserManager
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.entity.LoginEntity
import com.zenlenix.hcs.entity.TokenEntity
import com.zenlenix.hcs.retrofit.DriverService
import io.reactivex.Single
import javax.inject.Inject

class SignInRepository @Inject constructor(
    private var signInNetManager: LoginRepository,
    private val credentialsManager: MessageCipher,
    private val driverService: DriverService
) {
    @Inject
    lateinit var userManager: UserManager

    fun getDriverProfile(deviceId: String): Single<DriverProfileEntity> {
        // The response is unwrapped to driverInfo, and doOnSuccess stores the profile and its
        // onShift flag before emitting. A failed request stores nothing.
        return driverService.getProfile(deviceId).map(DriverProfileResponseEntity::driverInfo)
            .doOnSuccess { driverProfileResponseEntity ->
                userManager.setDriverProfile(driverProfileResponseEntity)
                userManager.setOnShiftFlag(driverProfileResponseEntity.onShift)
            }
    }

    fun login(phoneNumber: String, password: String, deviceId: String): Single<LoginEntity> {
        // Only the phone number and password reach the login call.
        return signInNetManager.login(phoneNumber, password)
    }

    fun saveTokens(tokenEntity: TokenEntity) {
        // Both tokens are stored together. The signed-in flag is then set after every successful
        // save.
        credentialsManager.storeKeys(tokenEntity.accessToken, tokenEntity.refreshToken)
        userManager.setSignedIn(true)
    }
}
