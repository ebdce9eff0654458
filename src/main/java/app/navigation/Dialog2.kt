/*
 * A fluent builder collects the dialog's values, and nothing happens until show. show creates the
 * dialog and displays it, and only then reaches the buttons and text views, because AlertDialog
 * creates those views when it is shown. The click handling and the font are applied to those views
 * at that point.
 */
package app.navigation

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * The app's message dialog: an optional title, a message and up to two buttons, all set in one
 * font from the assets' fonts folder. A button closes the dialog and then calls its listener with
 * the button.
 */
object Dialog2 {

    class DialogBuilder(private val activity: Activity) {
        private var title: String? = null
        private var message: String? = null
        private var font: String? = null
        private var positiveText: String? = null
        private var positiveListener: View.OnClickListener? = null
        private var negativeText: String? = null
        private var negativeListener: View.OnClickListener? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        /** [font] is a file name in assets/fonts, such as "common_font_regular.otf". */
        fun setFont(font: String) = apply { this.font = font }

        fun setPositiveButton(text: String, listener: View.OnClickListener) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: String, listener: View.OnClickListener) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun show(): AlertDialog {
            // The buttons get null listeners here; bindButton attaches their real handlers once
            // the dialog is showing.
            val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create()
            dialog.show()
            bindButton(dialog, dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveListener)
            bindButton(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeListener)
            // The font loads from assets/fonts only when one was set; any view the dialog lacks
            // comes back null and the safe call skips it.
            font?.let { Typeface.createFromAsset(activity.assets, "fonts/$it") }?.let { typeface ->
                listOf(
                    dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle),
                    dialog.findViewById<TextView>(android.R.id.message),
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE),
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                ).forEach { it?.typeface = typeface }
            }
            return dialog
        }

        private fun bindButton(dialog: AlertDialog, button: Button?, listener: View.OnClickListener?) {
            // The dialog closes before the listener runs, and the listener receives the clicked
            // Button.
            button?.setOnClickListener {
                dialog.dismiss()
                listener?.onClick(it)
            }
        }
    }
}
