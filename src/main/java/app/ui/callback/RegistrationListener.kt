package app.ui.callback

import com.zenlenix.hcs.ui.model.RegistrationDetailsData

interface RegistrationListener {
    fun onValidated(pCode: String?, pNumber: String?)
    /**
     * The code the driver typed is checked here; the details follow in onDetailsSubmitted.
     */
    fun onRegistered(pCode: String?, pNumber: String?, code: String?)
    fun onDetailsSubmitted(registrationData: RegistrationDetailsData?, password: String?)
    fun onNameChanged(phoneCode: String?, number: String?)
}
