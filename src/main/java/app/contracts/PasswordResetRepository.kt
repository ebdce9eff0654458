package app.contracts

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.ResetPasswordBody
import com.zenlenix.hcs.retrofit.AuthenticationService
import io.reactivex.Single
import javax.inject.Inject

/**
 * Repository for password-related API operations.
 */
class PasswordResetRepository @Inject constructor(
    private val authenticationService: AuthenticationService
) {

    /**
     * Resets the current driver's password.
     *
     * @param resetPasswordBody Password reset details
     */
    fun resetPassword(resetPasswordBody: ResetPasswordBody): Single<CommonResponseEntity> {
        // Unlike the other calls, the version string here carries no user name suffix.
        return authenticationService.resetCurrentDriverPassword(
            resetPasswordBody,
            "Android0.9.8.2.8-release"
        )
    }
}
