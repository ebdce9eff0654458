/*
 * Wraps a list AlertDialog whose entries come from a string array resource. The first entry runs
 * the camera listener and any other entry runs the gallery listener. The Builder records the title
 * and the listeners; build creates the dialog, and the Builder's show builds a new dialog on every
 * call.
 */
package app.navigation

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zenlenix.hcs.release.R

/**
 * The photo source choice: take a photo or pick one from the gallery (the options array's order).
 * The chosen option's listener gets the dialog's list view.
 */
class OptionDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    class Builder(private val activity: Activity) {
        @StringRes
        private var title: Int = 0
        private var onCamera: View.OnClickListener? = null
        private var onGallery: View.OnClickListener? = null

        fun setTitle(@StringRes title: Int) = apply { this.title = title }

        fun setCameraOption(listener: View.OnClickListener) = apply { onCamera = listener }

        fun setGalleryOption(listener: View.OnClickListener) = apply { onGallery = listener }

        fun build(): OptionDialog {
            // lateinit lets the item click handler refer to its own dialog; the handler can only
            // run after create has assigned it.
            lateinit var dialog: AlertDialog
            dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(R.array.profile_avatar_dialog_options) { _, which ->
                    val view = dialog.listView
                    if (which == 0) onCamera?.onClick(view) else onGallery?.onClick(view)
                }
                .create()
            return OptionDialog(dialog)
        }

        fun show() = build().show()
    }
}
