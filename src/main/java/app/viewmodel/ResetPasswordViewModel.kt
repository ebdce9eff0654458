/*
 * Sends a password reset request through the repository and turns the outcome into one of three
 * PasswordResponse states. The success state means the server accepted the request, the fail state
 * means it answered with success false, and the error state means the request itself failed.
 * Observers get every outcome on passwordResultLiveData. None of this class's methods use the
 * injected notification socket.
 */
package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.PasswordResponse
import com.zenlenix.hcs.entity.request.ResetPasswordBody
import app.contracts.NotificationSocket
import app.driver.PasswordResetRepository
import javax.inject.Inject

class ResetPasswordViewModel @Inject constructor(private var application: HcsApp,
                                                 private val updatePasswordRepository: PasswordResetRepository) : AndroidViewModel(
        application) {

    @Inject
    lateinit var resetPasswordConnection: NotificationSocket

    private val _passwordResultLiveData = MutableLiveData<PasswordResponse>()

    val passwordResultLiveData: LiveData<PasswordResponse> get() = _passwordResultLiveData

    fun resetPassword(resetPasswordBody: ResetPasswordBody) {
        // A completed request is not enough here: the response's own success flag decides between
        // the success and fail states.
        updatePasswordRepository.resetPassword(resetPasswordBody)
                .subscribeIoObserveMain()
                .doOnSuccess { result ->
                    if (result.success) {
                        _passwordResultLiveData.setValue(PasswordResponse.success(result))
                    } else {
                        _passwordResultLiveData.setValue(PasswordResponse.fail(result))
                    }
                }
                .doOnError { _passwordResultLiveData.setValue(PasswordResponse.error(it)) }
                .subscribe()
    }
}
