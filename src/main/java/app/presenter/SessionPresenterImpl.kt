/*
 * Links a toggle to session data. Its enabled state comes from userManager. Toggling only calls
 * getPhoneCodes on the driver repository and uses no result from it.
 */
package app.presenter

import app.contracts.DriverRepository
import app.contracts.UserManager
import app.ui.callback.ToggleListener
import app.interactor.AuthInteract
import javax.inject.Inject

class SessionPresenterImpl @Inject
constructor(private val authInteract: AuthInteract,
            private val constantDataManager: DriverRepository,
            private val userManager: UserManager) : ToggleListener {

    // Enabled state follows userManager.isSignedIn at the moment of the call.
    override fun isEnabled(): Boolean {
        return userManager.isSignedIn
    }

    override fun toggle() {
        constantDataManager.getPhoneCodes()
    }

}
