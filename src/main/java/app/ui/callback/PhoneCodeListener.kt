/*
 * Callbacks of the phone number form: updating, validating and changing a number, opening and
 * dismissing, selecting a code, and looking one up.
 */
package app.ui.callback

import com.zenlenix.hcs.ui.model.PhoneCode

interface PhoneCodeListener {
    fun onPhoneUpdated(phoneCode: String?, phoneNumber: String?)
    /**
     * verificationRequired tells a number typed again after "change number".
     */
    fun onPhoneValidated(phoneCode: String?, phoneNumber: String?, verificationRequired: Boolean)
    fun onNumberChanged(phoneCode: String?, phoneNumber: String?, verificationCode: String?)
    fun onOpen()
    fun onDismiss()
    fun onCodeSelected(phoneCode: String?, phoneNumber: String?)
    /**
     * May return null.
     */
    fun findPhoneCode(selectedPhoneCode: String?): PhoneCode?
}
