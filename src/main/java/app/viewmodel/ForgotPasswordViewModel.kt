/*
 * Sends a change-password request through PasswordRepository and turns the reply into a
 * PasswordResponse on passwordResult. A reply with success true becomes success, a reply with
 * success false becomes fail with the same entity, and a thrown error becomes error, so observers
 * see three distinct outcomes.
 */
package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.driver.PasswordRepository
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.PasswordResponse
import com.zenlenix.hcs.entity.request.ChangePasswordBody
import javax.inject.Inject

class ForgotPasswordViewModel @Inject constructor(
    private var app: HcsApp,
    private val forgotPasswordRepositoryImpl: PasswordRepository
): AndroidViewModel(app) {
    private val _passwordResult = MutableLiveData<PasswordResponse>()

    val passwordResult : LiveData<PasswordResponse>
        get() = _passwordResult

    fun changePassword( changePasswordBody: ChangePasswordBody){
        forgotPasswordRepositoryImpl.changePassword(changePasswordBody)
            .subscribeIoObserveMain()
            .doOnSuccess(this::onChangePasswordResponse)
            .doOnError(this::onChangePasswordError)
            .subscribe()
    }

    /**
     * A reply that arrives normally can still report failure, so the success flag, not the call
     * completing, decides between success and fail.
     */
    private fun onChangePasswordResponse(entity: CommonResponseEntity) {
        if (entity.success){
            _passwordResult.value = PasswordResponse.success(entity)
        }
        else{
            _passwordResult.value = PasswordResponse.fail(entity)
        }
    }

    private fun onChangePasswordError(t: Throwable) {
        _passwordResult.value = PasswordResponse.error(t)
    }

}
