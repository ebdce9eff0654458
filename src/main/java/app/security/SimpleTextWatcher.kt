/*
 * Gives all three TextWatcher callbacks empty bodies, so implementers such as DebouncedTextWatcher
 * override only afterTextChanged or whichever callback they need.
 */
package app.security

import android.text.Editable
import android.text.TextWatcher

interface SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
