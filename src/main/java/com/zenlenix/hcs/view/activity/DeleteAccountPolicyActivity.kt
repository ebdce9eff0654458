/*
 * Keeps the continue button disabled until the policy checkbox is ticked, and continuing opens
 * DeleteAccountReasonActivity.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import app.contracts.UserManager
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import javax.inject.Inject

/**
 * First step of deleting the account (from the settings): the policy, which the driver accepts
 * before choosing a reason.
 */
class DeleteAccountPolicyActivity : BaseActivity() {

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_policy)
        setToolbarTitle(R.string.delete_account_title)

        val continueButton = findViewById<Button>(R.id.btnDeleteAccountContinue)
        // Starts disabled because the checkbox listener fires only on a change, so an unticked box
        // at start would otherwise leave the button live.
        continueButton.isEnabled = false
        findViewById<CheckBox>(R.id.cbDeleteAccountPolicy).setOnCheckedChangeListener { _, isChecked ->
            continueButton.isEnabled = isChecked
        }
        continueButton.setOnClickListener {
            // This screen stays on the back stack, so back from the reason screen returns to the
            // policy.
            startActivity(Intent(this, DeleteAccountReasonActivity::class.java))
        }
    }
}
