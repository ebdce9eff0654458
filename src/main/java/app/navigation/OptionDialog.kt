package app.navigation

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zenlenix.hcs.release.R

/**
 * The camera-or-gallery chooser: a dialog with one button per option; a tap closes it and hands the
 * button to the option's action.
 */
class OptionDialog private constructor() {

    class Builder(private val activity: Activity) {
        private var titleRes = 0
        private var cameraAction: ((View) -> Unit)? = null
        private var galleryAction: ((View) -> Unit)? = null

        fun setTitle(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

        fun setCameraOption(action: (View) -> Unit) = apply { cameraAction = action }

        fun setGalleryOption(action: (View) -> Unit) = apply { galleryAction = action }

        fun show(): AlertDialog {
            val labels = activity.resources.getStringArray(R.array.profile_avatar_dialog_options)
            val options = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            val builder = AlertDialog.Builder(activity).setView(options)
            if (titleRes != 0) builder.setTitle(titleRes)
            val dialog = builder.create()
            listOf(labels[0] to cameraAction, labels[1] to galleryAction).forEach { (label, action) ->
                if (action != null) {
                    options.addView(Button(activity).apply {
                        text = label
                        setOnClickListener { dialog.dismiss(); action(it) }
                    })
                }
            }
            dialog.show()
            return dialog
        }
    }
}
