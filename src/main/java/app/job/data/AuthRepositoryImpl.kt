/*
 * Implements AuthInteract as a thin layer over the authentication, driver and chat services, and
 * each call passes a fixed client tag string as an extra argument. Most methods simply forward
 * their arguments and return the service's Single unchanged. getProfile is the one with side
 * effects: it unwraps the fetched profile and passes it through syncLoginCredentials, which reads
 * and writes the profile kept by UserManager. clearSession clears local state only and makes no
 * network call.
 */
package app.job.data

import app.contracts.DriverRepository
import app.contracts.MessageCipher
import app.contracts.UserManager
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.DriverProfileResponseEntity
import com.zenlenix.hcs.entity.VerificationCodeEntity
import com.zenlenix.hcs.entity.VerifyCodeResultEntity
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.entity.request.RequestVerificationCodeBody
import com.zenlenix.hcs.entity.request.VerifyCodeBody
import com.zenlenix.hcs.retrofit.AuthenticationService
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.DriverService
import com.zenlenix.hcs.ui.model.RegistrationDetailsData
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import com.zenlenix.hcs.ui.model.toRegisterDriverBody
import io.reactivex.Single
import java.text.SimpleDateFormat
import javax.inject.Inject
import app.interactor.AuthInteract

class AuthRepositoryImpl @Inject constructor(
    private val authService: AuthenticationService,
    private val driverService: DriverService,
    private val constantDataManager: DriverRepository,
    private val nationalityMapper: NationalityMapper,
    private val phoneCodeMapper: PhoneCodeMapper,
    private val userManager: UserManager,
    private val chatService: ChatService,
    private val credentialsManager: MessageCipher
) : AuthInteract {

    /**
     * Unwraps the response so subscribers of getProfile see only the driver profile, not the
     * response wrapper.
     */
    private fun toDriverInfo(response: DriverProfileResponseEntity): DriverProfileEntity =
        response.driverInfo

    // Stores the fetched profile, unless the saved profile has no credential timestamp
    // or an older one than the server's; then the signed-in flag is cleared instead.
    private fun syncLoginCredentials(entity: DriverProfileEntity) {
        if (entity.loginCredentialUpdatedAt.isNullOrEmpty().not()) {
            // The pattern has no zone, so the text is read in the default time zone. A
            // ParseException thrown here surfaces as an error to the getProfile subscriber,
            // because the method runs inside doOnSuccess.
            val credentialUpdateTime =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(entity.loginCredentialUpdatedAt)

            val savedProfile = userManager.getDriverProfile()
            // With no saved profile this chain yields null, so the comparison is skipped and the
            // signed-in flag is cleared.
            if (savedProfile?.loginCredentialUpdatedAt.isNullOrEmpty().not()) {
                val prevCredentialUpdateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .parse(savedProfile?.loginCredentialUpdatedAt)

                // This compares Date objects by time. Example: saved 10:00, server 11:00 clears
                // the flag; saved 11:00, server 11:00 stores the new profile.
                if (prevCredentialUpdateTime < credentialUpdateTime) {
                    userManager.setSignedIn(false)
                } else
                    userManager.setDriverProfile(entity)
            } else {
                userManager.setSignedIn(false)
            }

        } else
            userManager.setDriverProfile(entity)
    }


    /**
     * This is a no-op, so doOnError passes the error on to subscribers unchanged.
     */
    private fun ignoreError(error: Throwable) = Unit


    /**
     * Builds the request body from the phone code and number. The second argument is the client
     * tag string that every call in this class sends.
     */
    override fun requestVerificationCode(
        phoneCode: String,
        phoneNumber: String
    ): Single<VerificationCodeEntity> =
        authService.requestVerificationCode(
            RequestVerificationCodeBody(phoneCode, phoneNumber),
            "Android0.9.8.2.8-release"
        )

    override fun verifyCode(
        phoneCode: String,
        phoneNumber: String,
        code: String
    ): Single<VerifyCodeResultEntity> =
        authService.verifyCode(
            VerifyCodeBody(phoneCode, phoneNumber, code),
            "Android0.9.8.2.8-release"
        )

    /**
     * The cipher state is reset first, then the user manager's logout runs.
     */
    override fun clearSession() {
        credentialsManager.reset()
        userManager.logout()
    }

    /**
     * The request body comes only from registrationDetailsData through toRegisterDriverBody.
     */
    override fun registerDriver(
        registrationDetailsData: RegistrationDetailsData,
        password: String
    ): Single<CommonResponseEntity> =
        authService.registerDriver(
            registrationDetailsData.toRegisterDriverBody(),
            "Android0.9.8.2.8-release"
        )

    override fun deleteAccount(): Single<Any> =
        authService.deleteAccount("Android0.9.8.2.8-release")

    override fun checkCurrentUserOrNot(phoneNumber: PhoneNumberBody): Single<CommonResponseEntity> =
        authService.checkCurrentUserOrNot(phoneNumber, "Android0.9.8.2.8-release")

    override fun updatePhoneNumber(phoneNumber: PhoneNumberBody): Single<Any> =
        authService.updatePhoneNumber(phoneNumber, "Android0.9.8.2.8-release")

    /**
     * The tag is suffixed with the saved profile's userName. With no saved profile, the safe call
     * yields null and string concatenation appends the text "null".
     */
    override fun updateMessagingId(id: String): Single<CommonResponseEntity> =
        chatService.sendPSAMessageId(id, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName)

    /**
     * The profile is stored, or the signed-in flag cleared, before subscribers receive it.
     */
    override fun getProfile(deviceId: String): Single<DriverProfileEntity> =
        driverService.getProfile(deviceId).map { toDriverInfo(it) }
            .doOnSuccess { syncLoginCredentials(it) }
            .doOnError { ignoreError(it) }
}
