/*
 * Drives phone registration by chaining auth calls and reporting each result through the view.
 * Every request is piped through subscribeIoObserveMain and withLoadingAndErrors with the view,
 * and each has an empty error handler. No state is kept between steps: the caller passes the
 * calling code and number into every call.
 */
package app.presenter

import app.interactor.AuthInteract
import app.navigation.MainScreenView
import app.ui.callback.RegistrationListener
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.request.PhoneNumberBody
import com.zenlenix.hcs.ui.model.RegistrationDetailsData
import javax.inject.Inject

/**
 * Registration in three calls: the number is checked and a code sent to it, the code is verified,
 * then the details are registered. The view's names are those of RegistrationActivity:
 * showSettings shows "account exists", clearSession opens the code step, refreshScreen marks a
 * wrong code, showDashboard stops the resend timer and goBack submits the details.
 */
class RegistrationPresenter @Inject
constructor(private val view: MainScreenView,
            private val authInteract: AuthInteract) : RegistrationListener {

    /** Details submitted: a number already registered stops here, otherwise a code is sent. */
    override fun onNameChanged(phoneCode: String?, number: String?) {
        authInteract.checkCurrentUserOrNot(PhoneNumberBody(phoneCode, number))
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({ if (it.success) view.showSettings() else onValidated(phoneCode, number) }, {})
    }

    /** Sends a (new) verification code to the number. */
    override fun onValidated(pCode: String?, pNumber: String?) {
        // A null code or number is sent as an empty string.
        authInteract.requestVerificationCode(pCode.orEmpty(), pNumber.orEmpty())
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({ view.clearSession() }, {})
    }

    override fun onRegistered(pCode: String?, pNumber: String?, code: String?) {
        authInteract.verifyCode(pCode.orEmpty(), pNumber.orEmpty(), code.orEmpty())
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({
                if (it.isValid) {
                    // The timer stops before the details are submitted, so a valid code ends
                    // resending first.
                    view.showDashboard()
                    view.goBack()
                } else {
                    view.refreshScreen()
                }
            }, {})
    }

    override fun onDetailsSubmitted(registrationData: RegistrationDetailsData?, password: String?) {
        // Without details, no request is made.
        if (registrationData == null) return
        // Only a failed registration reaches the view, as an error carrying the server's message;
        // a successful one calls nothing.
        authInteract.registerDriver(registrationData, password.orEmpty())
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe({ if (!it.success) view.showError(IllegalStateException(it.message)) }, {})
    }
}
