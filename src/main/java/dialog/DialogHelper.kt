/*
 * Every button dialog ends in createDialog. It builds an AlertDialog, adds the title and message
 * only when they are non-empty, and wraps each button so that its View.OnClickListener receives
 * the dialog's button view. Wrappers whose names start with show call show on the result, while
 * createDialog and createAlertDialog return the dialog unshown. Resource-id overloads resolve
 * their strings with getString before delegating. The list, loading and toast helpers stand apart
 * from this chain.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialogs and toasts. A button's listener gets the button's view; a dialog closes
 * after any of its buttons is pressed.
 */
object DialogHelper {

    /**
     * Builds a dialog with a positive and an optional negative button; null texts leave a part out.
     */
    fun createDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener?,
        negative: CharSequence? = null,
        onNegative: View.OnClickListener? = null,
        cancelable: Boolean = true
    ): Dialog {
        // A null context fails here with a NullPointerException, so callers must pass a real one
        // even though the type allows null.
        val dialog = AlertDialog.Builder(context!!)
            .setCancelable(cancelable)
            .create()
        // isNullOrEmpty leaves out an empty title or message just as it does a null one.
        if (!title.isNullOrEmpty()) dialog.setTitle(title)
        if (!message.isNullOrEmpty()) dialog.setMessage(message)
        // getButton(which) looks the button up at click time; with a null listener the dialog
        // still closes.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive) { _, which ->
            onPositive?.onClick(dialog.getButton(which))
        }
        // Without negative text no second button is added, and onNegative is then ignored.
        if (negative != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative) { _, which ->
                onNegative?.onClick(dialog.getButton(which))
            }
        }
        return dialog
    }

    /**
     * There is no onNegative parameter, so a negative button here only closes the dialog.
     */
    fun showDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener? = null,
        negative: CharSequence? = null,
        cancelable: Boolean = true
    ): Dialog = createDialog(context, title, message, positive, onPositive, negative, null, cancelable).also { it.show() }

    /**
     * A null negative id gives a single-button dialog.
     */
    fun showDialogRes(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?,
        @StringRes negative: Int?,
        onNegative: View.OnClickListener?
    ): Dialog = createDialog(
        context, context.getString(title), context.getString(message), context.getString(positive), onPositive,
        negative?.let { context.getString(it) }, onNegative
    ).also { it.show() }

    /**
     * Behaves exactly like showDialogRes under another name.
     */
    fun showActionDialog(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?,
        @StringRes negative: Int?,
        onNegative: View.OnClickListener?
    ): Dialog = showDialogRes(context, title, message, positive, onPositive, negative, onNegative)

    /**
     * Always adds a negative button, which only closes the dialog because its listener is null.
     */
    fun buildDialogFromResIds(
        activity: Activity,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?,
        @StringRes negative: Int
    ): Dialog = showDialogRes(activity, title, message, positive, onPositive, negative, null)

    /**
     * Always cancelable, because createDialog's default applies.
     */
    fun showConfirmDialog(
        context: Context,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener?,
        negative: CharSequence? = null,
        onNegative: View.OnClickListener? = null
    ): Dialog = createDialog(context, title, message, positive, onPositive, negative, onNegative).also { it.show() }

    /**
     * A null title id leaves the title out; the message, positive and negative ids must all be
     * valid resources.
     */
    fun showConfirmDialog(
        context: Context,
        @StringRes title: Int?,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?,
        @StringRes negative: Int,
        onNegative: View.OnClickListener? = null
    ): Dialog = showConfirmDialog(
        context, title?.let { context.getString(it) }, context.getString(message), context.getString(positive),
        onPositive, context.getString(negative), onNegative
    )

    /**
     * Takes the title as text and the other parts as resource ids.
     */
    fun showConfirmDialog(
        context: Context,
        title: CharSequence,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?,
        @StringRes negative: Int,
        onNegative: View.OnClickListener? = null
    ): Dialog = showConfirmDialog(
        context, title, context.getString(message), context.getString(positive), onPositive,
        context.getString(negative), onNegative
    )

    /**
     * Returns the dialog without showing it, so the caller must call show.
     */
    fun createAlertDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener?
    ): Dialog = createDialog(context, title, message, positive, onPositive)

    fun showAlertDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener?
    ): Dialog = createDialog(context, title, message, positive, onPositive).also { it.show() }

    /**
     * The message and button come as resource ids and are resolved before delegating.
     */
    fun showAlertDialog(
        context: Context,
        title: CharSequence?,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: View.OnClickListener?
    ): Dialog = showAlertDialog(context, title, context.getString(message), context.getString(positive), onPositive)

    /**
     * Delegates to showAlertDialog, so the dialog has a single button.
     */
    fun showDialogWithActions(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener?
    ): Dialog = showAlertDialog(context, title, message, positive, onPositive)

    /**
     * Alongside showDialog, this is one of the shown variants that lets the caller make the dialog
     * non-cancelable.
     */
    fun showDialogWithCallback(
        context: Context,
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence,
        onPositive: View.OnClickListener? = null,
        cancelable: Boolean = true
    ): Dialog = showDialog(context, title, message, positive, onPositive, null, cancelable)

    /**
     * Has a single confirm button; the only way to decline is to cancel the dialog.
     */
    fun simpleQuestion(
        activity: Activity,
        title: CharSequence?,
        message: CharSequence?,
        confirm: CharSequence,
        onConfirm: View.OnClickListener?
    ): Dialog = showDialog(activity, title, message, confirm, onConfirm)

    /**
     * No listener is set, so the button only closes the dialog.
     */
    fun showMessageDialog(context: Context, title: CharSequence?, message: CharSequence?, ok: CharSequence): Dialog =
        showDialog(context, title, message, ok)

    /**
     * A list of the array's items; the listener gets the dialog and the picked index.
     */
    fun showListDialog(
        context: Context,
        @StringRes title: Int,
        @ArrayRes items: Int,
        listener: DialogInterface.OnClickListener
    ): Dialog = AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show()

    /**
     * Behaves exactly like showListDialog under another name.
     */
    fun showOptionsDialog(
        context: Context,
        @StringRes title: Int,
        @ArrayRes items: Int,
        listener: DialogInterface.OnClickListener
    ): Dialog = showListDialog(context, title, items, listener)

    /**
     * A spinner that the back key does not close; the caller shows and dismisses it.
     */
    fun createLoadingDialog(context: Context): Dialog = Dialog(context).apply {
        // A bare ProgressBar is the whole content, so the dialog shows no text.
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun showToast(activity: Activity, text: CharSequence) {
        // Uses the short duration, while showErrorToast uses the long one so errors stay visible
        // longer.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    fun showErrorToast(activity: Activity, text: CharSequence) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Same as showToast, with the short duration.
     */
    fun showMessage(activity: Activity, text: CharSequence) = showToast(activity, text)
}
