/*
 * Sets a numeric input type and a six-character length filter, and reports each text change to
 * eventListener as complete or incomplete.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.security.SimpleTextWatcher

/**
 * The field for the six-digit SMS code. The listener hears when the code becomes complete and
 * when it stops being complete.
 */
class VerificationCodeInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface InputEventListener {
        fun onComplete()
        fun onIncomplete()
    }

    var eventListener: InputEventListener? = null

    val value: String get() = text?.toString() ?: ""

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any filters set from XML; the cap means a length equal to CODE_LENGTH is the
        // only complete case.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Called on every change, so onIncomplete repeats while typing and onComplete
                // repeats for each edit that leaves six characters.
                if (s.length == CODE_LENGTH) eventListener?.onComplete() else eventListener?.onIncomplete()
            }
        })
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
