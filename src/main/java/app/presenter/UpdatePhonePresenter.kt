/*
 * Runs two verification flows over shared state. The settings flow changes the driver's number,
 * while the forgotten-password flow only proves that the driver owns it. onOpen loads the calling
 * codes for findPhoneCode. An entry step checks the number and records which flow is running, then
 * onPhoneUpdated requests a code. onNumberChanged verifies the code and, in the settings flow,
 * updates the number. All requests share one CompositeDisposable.
 */
package app.presenter

import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.AuthInteract
import app.navigation.PhoneCodeView
import app.ui.callback.PhoneCodeListener
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.ui.model.PhoneCode
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * A new phone number (settings) or a forgotten password (sign-in), both proved by a code sent to
 * the number. The view's names are those of UpdatePhoneNumberActivity: showProgressBar opens the
 * code step, hideProgressBar marks a wrong code, resetCodes ends the flow, showSearch says the
 * number is the driver's own (update) or unknown (forgotten password), clearSelection says another
 * account holds it, dismissSearch lets the driver ask for a code again.
 */
class UpdatePhonePresenter @Inject
constructor(private val view: PhoneCodeView,
            private val authInteract: AuthInteract,
            private val constantDataManager: DriverRepository,
            private val phoneCodeMapper: PhoneCodeMapper,
            private val userManager: UserManager) : PhoneCodeListener {

    // It is cleared rather than disposed, so the presenter can still start requests after
    // onDismiss.
    private val disposables = CompositeDisposable()
    // Empty until onOpen's load succeeds, so findPhoneCode returns null before then.
    private var phoneCodes: List<PhoneCode> = listOf()
    // The entry steps set this and onNumberChanged reads it; if neither entry step ran, it stays
    // false and the settings path is taken.
    private var forgotPassword = false

    override fun onOpen() {
        disposables.add(constantDataManager.getPhoneCodes()
            .map { entities -> entities.map { phoneCodeMapper.map(it) } }
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({
                phoneCodes = it
                view.showPhoneCodes(it)
            }, {}))
    }

    override fun onDismiss() {
        disposables.clear()
    }

    override fun findPhoneCode(selectedPhoneCode: String?): PhoneCode? =
        phoneCodes.find { it.callingCode == selectedPhoneCode }

    /** Settings: the new number must be neither the driver's own nor another account's. */
    override fun onCodeSelected(phoneCode: String?, phoneNumber: String?) {
        forgotPassword = false
        val ownNumber = userManager.getDriverProfile()?.phoneNumber
        // Example: code "65" with number "81234567" matches a profile number stored as "81234567"
        // or "6581234567"; a match stops before any request is made.
        if (ownNumber != null && (ownNumber == phoneNumber || ownNumber == "$phoneCode$phoneNumber")) {
            view.showSearch()
            return
        }
        // Here a registered number belongs to another account, so it is refused; an unknown number
        // moves on to the code step.
        checkUser(phoneCode, phoneNumber) { registered ->
            if (registered) view.clearSelection() else view.showProgressBar()
        }
    }

    /** Forgotten password: only a registered number gets a code. */
    override fun onPhoneValidated(phoneCode: String?, phoneNumber: String?, verificationRequired: Boolean) {
        forgotPassword = true
        checkUser(phoneCode, phoneNumber) { registered ->
            if (registered) view.showProgressBar() else view.showSearch()
        }
    }

    private fun checkUser(phoneCode: String?, number: String?, onResult: (Boolean) -> Unit) {
        disposables.add(authInteract.checkCurrentUserOrNot(PhoneNumberBody(phoneCode, number))
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({ onResult(it.success) }, {}))
    }

    override fun onPhoneUpdated(phoneCode: String?, phoneNumber: String?) {
        // Success changes nothing on screen; only a failure calls dismissSearch, so the driver can
        // ask again.
        disposables.add(authInteract.requestVerificationCode(phoneCode.orEmpty(), phoneNumber.orEmpty())
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({}, { view.dismissSearch() }))
    }

    /** The typed code is checked; in settings the number then changes on the server. */
    override fun onNumberChanged(phoneCode: String?, phoneNumber: String?, verificationCode: String?) {
        // An invalid code gives false, and a valid code in forgotten-password mode gives true. A
        // valid code in settings mode calls updatePhoneNumber and maps its answer to true. An
        // error from either call goes to the empty handler, so neither view call runs.
        disposables.add(authInteract.verifyCode(phoneCode.orEmpty(), phoneNumber.orEmpty(), verificationCode.orEmpty())
            .flatMap { result ->
                if (!result.isValid || forgotPassword) Single.just(result.isValid)
                else authInteract.updatePhoneNumber(PhoneNumberBody(phoneCode, phoneNumber)).map { true }
            }
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({ valid -> if (valid) view.resetCodes() else view.hideProgressBar() }, {}))
    }
}
