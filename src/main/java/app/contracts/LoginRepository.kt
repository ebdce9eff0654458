/*
 * Injectable repository that signs a user in: login wraps the phone number and password in a
 * LoginBody and returns the authentication service's sign-in Single.
 */
package app.contracts

import com.zenlenix.hcs.entity.LoginEntity
import com.zenlenix.hcs.entity.request.LoginBody
import com.zenlenix.hcs.retrofit.AuthenticationService
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.ui.model.mapper.JobListItemMapper
import io.reactivex.Single
import javax.inject.Inject

class LoginRepository @Inject constructor(
  private var authenticationService: AuthenticationService,
  private var jobService: JobService,
  private val jobListItemMapper: JobListItemMapper,
) {

  /**
   * The Single comes straight from the service, so callers pick its schedulers and handle its
   * errors.
   */
  fun login(phoneNumber: String, password: String): Single<LoginEntity> {
    return authenticationService.signIn(
      loginBody = LoginBody(phoneNumber, password)
    )
  }
}
