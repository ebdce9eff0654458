package app.ui.callback

import com.zenlenix.hcs.ui.model.PhoneCode

interface PhoneCodeListener {
    fun onPhoneUpdated(phone: String?, code: String?)
    /**
     * validNumber reports whether the number passed validation.
     */
    fun onPhoneValidated(phone: String?, number: String?, validNumber: Boolean)
    fun onNumberChanged(number: String?, code: String?, selectedPhoneCode: String?)
    fun onOpen()
    fun onDismiss()
    fun onCodeSelected(selectedPhoneCode: String?, code: String?)
    /**
     * Returns null when no entry matches the selected code.
     */
    fun findPhoneCode(selectedPhoneCode: String?): PhoneCode?
}
