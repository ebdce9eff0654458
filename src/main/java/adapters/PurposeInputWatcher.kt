/*
 * Re-checks a row's container number after every edit by passing the trimmed text to the adapter's
 * showContainerError. The purpose is fixed when the watcher is made, and purpose id 3 selects the
 * isNMTDelivery rule.
 */
package adapters

import android.text.Editable
import android.text.TextWatcher

class PurposeInputWatcher(
    private val adapter: PregateContainerAdapter,
    private val holder: PregateContainerAdapter.ContainerViewHolder,
    private val purposeId: Int
) : TextWatcher {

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

    override fun afterTextChanged(editable: Editable?) {
        val trimmed = editable.toString().trim()
        adapter.showContainerError(holder, purposeId == 3, trimmed)
    }
}
