/*
 * Collects a new password and its confirmation, enabling Continue only when both are filled and
 * identical. One debounced watcher is attached to both fields, so edits to either re-run the same
 * check, and a mismatch shows the error text. Each field has its own checkbox that toggles
 * masking. The host context may implement ContinueListener, which is told when Continue is
 * clicked, and the watcher is disposed in onDestroy.
 */
package app.joblist

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.util.gone
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import app.security.DebouncedTextWatcher
import app.security.SimpleTextWatcher

class RegistrationPasswordFragment : BaseFragment() {

    /**
     * Implemented by the hosting context and picked up in onAttach.
     */
    interface ContinueListener {
        fun onContinue()
    }

    private var listener: ContinueListener? = null

    /**
     * The wrapped watcher only re-evaluates the submit state; 2500 is passed to
     * DebouncedTextWatcher as given.
     */
    private val debouncedWatcher = DebouncedTextWatcher(object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateSubmitState()
        }
    }, 2500)

    override fun clearViews() {

    }

    private fun onContinueClicked(v: View) {
        listener?.onContinue()
    }

    /**
     * The selection is read before the transformation method changes and restored after, keeping
     * the cursor where it was. null shows plain text, and PasswordTransformationMethod masks it.
     */
    private fun togglePasswordVisibility(compoundButton: CompoundButton, isVisible: Boolean) {
        val start = requireView().findViewById<EditText>(ViewIds.etPassword).getSelectionStart()
        val end = requireView().findViewById<EditText>(ViewIds.etPassword).getSelectionEnd()
        if (isVisible) {
            requireView().findViewById<EditText>(ViewIds.etPassword).setTransformationMethod(null)
        } else {
            requireView().findViewById<EditText>(ViewIds.etPassword).setTransformationMethod(PasswordTransformationMethod())
        }
        requireView().findViewById<EditText>(ViewIds.etPassword).setSelection(start, end)
    }

    /**
     * Same steps as togglePasswordVisibility, applied to the confirmation field.
     */
    private fun toggleConfirmVisibility(compoundButton: CompoundButton, isVisible: Boolean) {
        val start = requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).getSelectionStart()
        val end = requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).getSelectionEnd()
        if (isVisible) {
            requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).setTransformationMethod(null)
        } else {
            requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).setTransformationMethod(PasswordTransformationMethod())
        }
        requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).setSelection(start, end)
    }

    /**
     * Both fields must be non-empty and equal as strings: "abc" and "abc" enable Continue, "abc"
     * and "abd" disable it and show the error, "abc" and "" disable it.
     */
    private fun updateSubmitState() {
        val password = requireView().findViewById<EditText>(ViewIds.etPassword).getText()
        val confirmation = requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).getText()
        val filled = password.length > 0 && confirmation.length > 0
        val match = confirmation.toString() == requireView().findViewById<EditText>(ViewIds.etPassword).text.toString()
        requireView().findViewById<Button>(ViewIds.btnContinue).setEnabled(filled && match)
        // The error view changes only while both fields have text; emptying either leaves it as it
        // was.
        if (filled) {
            val matchErrorView = requireView().findViewById<TextView>(ViewIds.tvError)
            if (!match) {
                show(matchErrorView)
            } else {
                gone(matchErrorView)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null when the context doesn't implement ContinueListener, and Continue then
        // does nothing.
        listener = context as? RegistrationPasswordFragment.ContinueListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflateView(R.layout.fragment_registration_password)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, after the view and its fields have already been
        // destroyed.
        debouncedWatcher.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * Called from onViewCreated, since every lookup goes through requireView.
     */
    private fun bindListeners() {
        requireView().findViewById<Button>(ViewIds.btnContinue).setOnClickListener {
            onContinueClicked(
                it
            )
        }

        requireView().findViewById<EditText>(ViewIds.etPassword).addTextChangedListener(debouncedWatcher)
        requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).addTextChangedListener(debouncedWatcher)
        requireView().findViewById<CheckBox>(ViewIds.cbShowPassword).setOnCheckedChangeListener { compoundButton, isChecked ->
            togglePasswordVisibility(
                compoundButton,
                isChecked
            )
        }
        requireView().findViewById<CheckBox>(ViewIds.cbShowPasswordConfirm).setOnCheckedChangeListener { compoundButton, isChecked ->
            toggleConfirmVisibility(
                compoundButton,
                isChecked
            )
        }
    }

    companion object

}
