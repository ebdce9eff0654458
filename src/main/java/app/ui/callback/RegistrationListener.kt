package app.ui.callback

import com.zenlenix.hcs.ui.model.RegistrationDetailsData

interface RegistrationListener {
    fun onValidated(phone: String?, code: String?)
    /**
     * otpToken from registration must be passed on to onDetailsSubmitted.
     */
    fun onRegistered(phone: String?, code: String?, otpToken: String?)
    fun onDetailsSubmitted(details: RegistrationDetailsData?, otpToken: String?)
    fun onNameChanged(firstName: String?, lastName: String?)
}
