/*
 * Declares the account calls, each returning an RxJava Single that emits one result or an error.
 * clearSession alone returns no Single.
 */
package app.interactor

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.VerificationCodeEntity
import com.zenlenix.hcs.entity.VerifyCodeResultEntity
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.ui.model.RegistrationDetailsData
import io.reactivex.Single

/**
 * Sign-in session, registration and account calls; implemented by AuthRepositoryImpl.
 */
interface AuthInteract {
    fun requestVerificationCode(phoneCode: String, phoneNumber: String): Single<VerificationCodeEntity>
    fun verifyCode(phoneCode: String, phoneNumber: String, code: String): Single<VerifyCodeResultEntity>
    fun clearSession()
    fun registerDriver(registrationDetailsData: RegistrationDetailsData, password: String): Single<CommonResponseEntity>
    /**
     * A call typed Single<Any> gives callers only success or failure to act on.
     */
    fun deleteAccount(): Single<Any>
    /**
     * Takes the phone number wrapped in a request body, unlike the two code calls, which take code
     * and number as strings.
     */
    fun checkCurrentUserOrNot(phoneNumber: PhoneNumberBody): Single<CommonResponseEntity>
    fun updatePhoneNumber(phoneNumber: PhoneNumberBody): Single<Any>
    fun updateMessagingId(id: String): Single<CommonResponseEntity>
    fun getProfile(deviceId: String): Single<DriverProfileEntity>
}
