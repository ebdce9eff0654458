/*
 * Lets the user change the account password by entering the current one and the new one twice.
 * Every edit in the three fields reaches afterTextChanged, which tells the fields apart by their
 * Editable and updates the Confirm button and the mismatch and length hints. Confirm checks the
 * lengths and the match again, compares the current password locally through userManager, then
 * hides the form and sends a ResetPasswordBody through ResetPasswordViewModel. A SUCCESS result
 * stores the new password's md5() form in userManager and shows the changed-password panel.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.interactor.AuthInteract
import app.contracts.UserManager
import injection.BaseActivity
import app.util.disable
import app.util.enable
import app.util.invisible
import app.util.md5
import app.util.show
import app.viewmodel.ResetPasswordViewModel
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.ResetPasswordBody
import com.zenlenix.hcs.release.R
import app.security.SimpleTextWatcher
import javax.inject.Inject

class UpdatePasswordActivity : BaseActivity(), SimpleTextWatcher {
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var pairingManager: AuthInteract

    private lateinit var viewModel: ResetPasswordViewModel

    /**
     * Captured when Confirm passes the local checks, so the stored value matches what was sent
     * even if the field changes later.
     */
    private var newPassword = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.activity_change_password)
        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ResetPasswordViewModel::class.java)
        setToolbarTitle(R.string.setting_label_account)
        findViewById<EditText>(ViewIds.current_password)
            .addTextChangedListener(this)
        findViewById<EditText>(ViewIds.new_password)
            .addTextChangedListener(this)
        findViewById<EditText>(ViewIds.confirm_password)
            .addTextChangedListener(this)
        findViewById<Button>(ViewIds.btnConfirmPassword)
            .setOnClickListener {
                // Clears the change-password prompt on MainActivity's instance on every tap,
                // before any validation; nothing happens when getInstance returns null.
                val companyMainActivity = MainActivity.getInstance()
                companyMainActivity?.setShowChangePasswordPrompt(false)
                val result = validatePasswordFields()
                if (result) {
                    // Checked locally before any request; a mismatch only shows the
                    // incorrect-password hint.
                    val isCurrentPassword = userManager.isCurrentPassword(findViewById<EditText>(ViewIds.current_password).text.toString())
                    if (isCurrentPassword) {
                        newPassword = findViewById<EditText>(ViewIds.new_password).text.toString()
                        findViewById<LinearLayout>(ViewIds.llChangePasswordForm).visibility = View.GONE
                        viewModel.resetPassword(buildResetPasswordBody())
                        // Observed with this activity as lifecycle owner, so the callback stops
                        // when the activity is destroyed; any status other than SUCCESS goes to
                        // onPasswordResetFailed.
                        viewModel.passwordResultLiveData.observe(this) {
                            when {
                                it.status == Status.SUCCESS -> onPasswordResetSucceeded()
                                else -> onPasswordResetFailed()
                            }
                        }
                    } else {
                        findViewById<TextView>(ViewIds.tvIncorrectCurrentPassword).show()
                    }
                }
            }

        findViewById<CheckBox>(ViewIds.cbShowCurrentPassword)
            .setOnCheckedChangeListener { _, p1 -> // Get the cursor position
                val cursorPos1: Int = findViewById<EditText>(ViewIds.current_password).selectionStart
                val endpos: Int = findViewById<EditText>(ViewIds.current_password).selectionEnd
                // Same show/hide toggle as the other two boxes: the selection is read before the
                // transformation changes and put back after, so the caret stays where it was.
                if (p1) {
                    //show password
                    findViewById<EditText>(ViewIds.current_password).transformationMethod = null
                } else {
                    //hide password
                    findViewById<EditText>(ViewIds.current_password).transformationMethod = PasswordTransformationMethod()
                }
                // Set the cursor position in UI
                findViewById<EditText>(ViewIds.current_password).setSelection(cursorPos1, endpos)
            }
        findViewById<CheckBox>(ViewIds.cbShowNewPassword)
            .setOnCheckedChangeListener { _, p1 -> // Get the cursor position
                val cursorPos1: Int = findViewById<EditText>(ViewIds.new_password).selectionStart
                val endpos: Int = findViewById<EditText>(ViewIds.new_password).selectionEnd
                if (p1) {
                    //show password
                    findViewById<EditText>(ViewIds.new_password).transformationMethod = null
                } else {
                    //hide password
                    findViewById<EditText>(ViewIds.new_password).transformationMethod = PasswordTransformationMethod()
                }
                // Set the cursor position in UI
                findViewById<EditText>(ViewIds.new_password).setSelection(cursorPos1, endpos)
            }
        findViewById<CheckBox>(ViewIds.cbShowConfirmPassword)
            .setOnCheckedChangeListener { _, p1 -> // Get the cursor position
                val cursorPos1: Int = findViewById<EditText>(ViewIds.confirm_password).selectionStart
                val endpos: Int = findViewById<EditText>(ViewIds.confirm_password).selectionEnd
                if (p1) {
                    //show password
                    findViewById<EditText>(ViewIds.confirm_password).transformationMethod = null
                } else {
                    //hide password
                    findViewById<EditText>(ViewIds.confirm_password).transformationMethod = PasswordTransformationMethod()
                }
                // Set the cursor position in UI
                findViewById<EditText>(ViewIds.confirm_password).setSelection(cursorPos1, endpos)
            }
    }

    fun onPasswordResetSucceeded() {
        // Stores newPassword.md5() through setPasswordHash, using the value captured at click time
        // rather than reading the field again.
        userManager.setPasswordHash(newPassword.md5())
        findViewById<LinearLayout>(ViewIds.llPasswordChanged).visibility = View.VISIBLE
    }

    fun onPasswordResetFailed() {
    }

    /**
     * Sends the raw text of all three fields, the confirmation included, without trimming.
     */
    private fun buildResetPasswordBody(): ResetPasswordBody {
        val oldPass = findViewById<EditText>(ViewIds.current_password)
            .text
            .toString()

        val newPass = findViewById<EditText>(ViewIds.new_password)
            .text
            .toString()

        val confirmPass = findViewById<EditText>(ViewIds.confirm_password)
            .text
            .toString()

        return ResetPasswordBody(
            oldPass,
            newPass,
            confirmPass
        )
    }

    /**
     * Returns false when either new field is under 6 characters or the two differ, and true
     * otherwise. Examples: a 5-character new password fails the first branch and hides the
     * mismatch hint; abcdef against abcdeg shows the hint; abcdef twice with a 5-character current
     * password returns true but leaves Confirm disabled. Only the last branch touches the button.
     */
    private fun validatePasswordFields(): Boolean {
        when {
            findViewById<EditText>(ViewIds.new_password)
                .text
                .toString().length < 6 ||
                    (findViewById<EditText>(ViewIds.confirm_password)
                        .text
                        .toString().length < 6) -> {
                findViewById<TextView>(ViewIds.tvPasswordNotMatch).invisible()
                return false
            }
            findViewById<EditText>(ViewIds.confirm_password)
                .text
                .toString() != findViewById<EditText>(ViewIds.new_password)
                .text
                .toString() -> {
                findViewById<TextView>(ViewIds.tvPasswordNotMatch).show()
                return false
            }
            else -> {
                findViewById<TextView>(ViewIds.tvPasswordNotMatch).invisible()
                // Here the button depends only on the current password length, since the new pair
                // has already passed both checks.
                val enable = findViewById<EditText>(ViewIds.current_password).text.toString().length >= 6
                val confirmButton = findViewById<Button>(ViewIds.btnConfirmPassword)
                if (enable) {
                    confirmButton.enable()
                } else {
                    confirmButton.disable()
                }
            }
        }
        return true
    }

    /**
     * Sets the minimum-length error only when the field is non-empty and shorter than 6, so an
     * empty field shows no error before typing starts.
     */
    private fun validatePasswordLength(editText: EditText): Boolean {
        if (editText.text.toString() != "" && editText.text.toString().length < 6) {
            editText.error = resources.getString(
                R.string.password_minimum_length_error
            )
            editText.show()
            return false
        }
        return true
    }

    private fun updateConfirmButtonState() {
        // Enabled only when all three fields have at least 6 characters: lengths 6, 8 and 5 leave
        // Confirm disabled.
        val enable = (findViewById<EditText>(ViewIds.current_password).text.toString() != ""
                && findViewById<EditText>(ViewIds.current_password).text.toString().length >= 6)
                && (findViewById<EditText>(ViewIds.new_password).text.toString() != ""
                && findViewById<EditText>(ViewIds.new_password).text.toString().length >= 6)
                && (findViewById<EditText>(ViewIds.confirm_password).text.toString() != ""
                && findViewById<EditText>(ViewIds.confirm_password).text.toString().length >= 6)

        val confirmButton = findViewById<Button>(ViewIds.btnConfirmPassword)
        if (enable) {
            confirmButton.enable()
        } else {
            confirmButton.disable()
        }
    }

    override fun afterTextChanged(editable: Editable) {
        when {
            // Comparing by identity against each field's editableText lets one shared watcher tell
            // which field changed.
            editable === findViewById<EditText>(ViewIds.current_password).editableText -> {
                findViewById<TextView>(ViewIds.tvIncorrectCurrentPassword).invisible()
                updateConfirmButtonState()
            }
            editable === findViewById<EditText>(ViewIds.new_password).editableText -> {
                // Order matters: validatePasswordFields runs last, so when the two new fields
                // match it sets the button from the current password's length alone, replacing the
                // state just computed; when they don't match, the state set here stands.
                updateConfirmButtonState()
                val editText = findViewById<EditText>(ViewIds.new_password)
                validatePasswordLength(editText)
                validatePasswordFields()
            }
            editable === findViewById<EditText>(ViewIds.confirm_password).editableText -> {
                // The confirm field gets no length error, only the mismatch check.
                updateConfirmButtonState()
                validatePasswordFields()
            }
        }

    }
}
