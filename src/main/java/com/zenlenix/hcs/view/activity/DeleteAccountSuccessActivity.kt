/*
 * Shows the deletion confirmation, and both the done button and back lead to the sign-in screen in
 * place of every other screen.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.widget.Button
import com.zenlenix.hcs.release.R
import injection.BaseActivity

/**
 * Last step of deleting the account: the confirmation, which ends on the sign-in screen.
 */
class DeleteAccountSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_success)
        findViewById<Button>(R.id.btnDeleteAccountDone).setOnClickListener { openSignIn() }
    }

    /**
     * Back does not simply close this screen; it takes the same route to sign-in as the button.
     */
    override fun onBackPressed() {
        openSignIn()
    }

    private fun openSignIn() {
        // Passing true adds the task-clearing flags, so sign-in starts as the only screen.
        startActivity(SignInActivity.IntentFactory.createIntent(this, true))
        finish()
    }
}
