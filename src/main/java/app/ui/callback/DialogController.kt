/*
 * Contract for a dialog set up with a Context, shown and dismissed.
 */
package app.ui.callback

import android.content.Context

interface DialogController {
    fun init(context: Context)
    fun show()
    fun dismiss()
}
