/*
 * Stores the trimmed text of a row's number field on its Container after every edit. The row's
 * error layout is then hidden when a number is present and shown when the field is left blank.
 */
package adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zenlenix.hcs.ui.model.Container

class ContainerNumberWatcher(
    private val container: Container,
    private val holder: PregateContainerAdapter.ContainerViewHolder
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?, start: Int,
        count: Int, after: Int
    ) {
        // Nothing to do.
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Nothing to do.
    }

    override fun afterTextChanged(editable: Editable?) {
        val number = editable.toString().trim()
        container.containerNumber = number
        val isNumberEntered = container.containerNumber.isNotEmpty()
        // INVISIBLE rather than GONE keeps the layout's space, so the row does not jump while
        // typing.
        holder.containerErrorLayout.visibility = if (isNumberEntered) View.INVISIBLE else View.VISIBLE
    }
}
