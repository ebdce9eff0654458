/*
 * Enables the delete button once a reason is picked, then runs AuthInteract.deleteAccount with the
 * loading and error handling that withLoadingAndErrors adds. The UserManager deleted flag is
 * raised before the request and lowered again if it fails. On success the cached driver data and
 * the session are cleared, and the success screen starts in a fresh task.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.AuthInteract
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import javax.inject.Inject

/**
 * Second step of deleting the account: the driver picks a reason and confirms; the account is
 * deleted at the backend, the session and cached data are cleared, and the success screen follows.
 */
class DeleteAccountReasonActivity : BaseActivity() {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var authenticationInteractor: AuthInteract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_reason)
        setToolbarTitle(R.string.delete_account_title)

        val deleteButton = findViewById<Button>(R.id.btnDeleteAccountConfirm)
        deleteButton.isEnabled = false
        findViewById<RadioGroup>(R.id.rgDeleteAccountReason).setOnCheckedChangeListener { _, checkedId ->
            deleteButton.isEnabled = checkedId != -1
        }
        deleteButton.setOnClickListener { deleteAccount() }
    }

    private fun deleteAccount() {
        // Marks the deletion as made on this device, so the backend's delete-driver event does not
        // sign the driver out over the success screen.
        userManager.setAccountDeleted(true)
        // Success and failure are both handled in the doOn steps. doOnError resets the flag set
        // above, so a failed deletion leaves the driver not marked as deleted. The empty error
        // callback in subscribe keeps RxJava from rethrowing the error as unhandled.
        authenticationInteractor.deleteAccount()
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { onAccountDeleted() }
            .doOnError { userManager.setAccountDeleted(false) }
            .subscribe({}, {})
    }

    private fun onAccountDeleted() {
        // The cache and the session are cleared before the next screen starts, so nothing of the
        // deleted account is left when the flow moves on.
        constantDataManager.clearCache()
        authenticationInteractor.clearSession()
        // NEW_TASK with CLEAR_TASK removes the policy screen, the reason screen and every earlier
        // screen, so back from the success screen cannot reach a signed-in screen.
        startActivity(
            Intent(this, DeleteAccountSuccessActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
