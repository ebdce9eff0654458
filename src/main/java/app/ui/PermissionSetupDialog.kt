/*
 * Shows a full-screen permission-setup dialog that back presses and outside touches cannot
 * dismiss. Callers get it through create, which stores the listener in a companion field shared by
 * all instances. The settings button forwards to that listener and the close icon dismisses.
 * onStart sizes the window, keeps the screen on and installs a back-key handler. That handler
 * opens an exit confirmation whose confirm action finishes the task's activities.
 */
package app.ui

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import dialog.DialogHelper
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

// 权限设置对话框
class PermissionSetupDialog : DialogFragment() {
    interface SetupListener {
        fun onSetupClick()
    }

    /**
     * Because the listener lives in the companion, it outlives any single dialog and survives
     * framework recreation of the fragment. Each create call replaces the previous listener, and
     * setListener(null) clears it.
     */
    companion object Factory {
        // 将监听器转为静态
        private var listener: SetupListener? = null

        fun create(eventListener: SetupListener): PermissionSetupDialog {
            setListener(eventListener)
            return PermissionSetupDialog()
        }

        fun setListener(eventListener: SetupListener?) {
            Factory.listener = eventListener
        }
    }

    private fun showMessage(message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The Html.fromHtml overload with a mode flag exists from API 24. Older versions use
            // the single-argument form, and its result is turned into a plain String here.
            requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.messageText).text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.messageText).text = Html.fromHtml(message).toString()
        }
    }

    private fun onKeyBack(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key's ACTION_UP is consumed and opens the confirmation. ACTION_DOWN and
        // every other key return false, so one press shows a single prompt.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (event.action) {
                KeyEvent.ACTION_UP -> {
                    Log.d("permission__setup", "onResume: ")
                    showExitConfirm()
                    true
                }
                else -> false
            }
        } else false
    }

    private fun showExitConfirm() {
        // The prompt needs the dialog's owner activity. If there is no dialog or no owner
        // activity, nothing is shown.
        val activity = this.dialog?.ownerActivity
        if (activity != null) {
            DialogHelper.buildDialogFromResIds(activity, R.string.exit_title, R.string.exit_confirm, R.string.action_confirm, this::exitApp, R.string.action_cancel)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onSettingsClick(view: View?) {
        listener?.onSetupClick()
    }

    private fun exitApp(view: View) {
        // Reached only from the confirmation built in showExitConfirm. finishAffinity finishes
        // this activity and those below it in the task that share its affinity.
        val activity = dialog!!.ownerActivity
        androidx.core.app.ActivityCompat.finishAffinity(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the full-screen theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.content_setup_permission, container, false)
    }

    override fun onStart() {
        super.onStart()
        // safety check
        val dialog = dialog
        if (dialog != null) {
            // Use the MATCH_PARENT flag for the width and height of the Dialog
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)

            // 屏幕常亮
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // 不允许取消
            dialog.setCancelable(false)

            dialog.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                onKeyBack(
                    dialog,
                    keyCode,
                    event,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 使用 HTML 格式化消息
        val message = getString(R.string.permission_setup_message)
        showMessage(message)

        // 关闭按钮
        val close =  requireView().findViewById<ImageView>(ViewIds.closeImage)
        close.setOnClickListener(this::onCloseClick)

        // 设置
        val settings =  requireView().findViewById<Button>(ViewIds.setupButton)
        settings.setOnClickListener(this::onSettingsClick)
    }
}
