/*
 * Injectable repository that sends a ChangePasswordBody through the authentication service and
 * returns its response Single.
 */
package app.contracts

import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.ChangePasswordBody
import com.zenlenix.hcs.retrofit.AuthenticationService
import io.reactivex.Single
import javax.inject.Inject

class PasswordRepository @Inject constructor(
	private val authenticationService: AuthenticationService
) {

	/**
	 * The second argument is a fixed string literal, the same on every call, so changing it means
	 * editing this line.
	 */
	fun changePassword(changePasswordBody: ChangePasswordBody): Single<CommonResponseEntity> =
		authenticationService.changePassword(changePasswordBody, "Android0.9.8.2.8-release")
}
