/*
 * Delegates password changes to the contracts PasswordRepository, which is imported as
 * ForgotPasswordData so its name does not clash with this class.
 */
package app.driver

import app.contracts.PasswordRepository as ForgotPasswordData
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.ChangePasswordBody
import io.reactivex.Single
import javax.inject.Inject

class PasswordRepository @Inject constructor(private val forgotPasswordData: ForgotPasswordData) {
    fun changePassword(changePasswordBody: ChangePasswordBody): Single<CommonResponseEntity> {
        return forgotPasswordData.changePassword(changePasswordBody)
    }
}
