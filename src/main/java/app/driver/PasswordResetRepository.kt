package app.driver

import com.zenlenix.hcs.entity.request.ResetPasswordBody
import javax.inject.Inject
import app.contracts.PasswordResetRepository as UpdatePasswordNetworkData

/**
 * Custom implentation of update password request handler */
class PasswordResetRepository @Inject constructor(private val updatePasswordNetworkData: UpdatePasswordNetworkData) {
    /**
     * Method dispatches the API call to update password asynchronously  */
    fun resetPassword(resetPasswordBody: ResetPasswordBody) =
        updatePasswordNetworkData.resetPassword(resetPasswordBody)
}
