/*
 * Creates toasts whose view is inflated from a caller-given layout, with the message placed in
 * that layout's TextView with id toastMessage. The companion's makeToast is the only way to build
 * one. Failures while inflating or filling in the view are logged, and the toast is returned
 * anyway.
 */
package ui.toast

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zenlenix.hcs.release.R

class ToastHelper
protected constructor() : Toast(null) {

    companion object Builder {
        fun makeToast(
            context: Context,
            duration: Int,
            message: String,
            layout: Int
        ): Toast {
            val toast = Toast(context)
            toast.duration = duration
            // An empty message leaves the layout's own text in place.
            val isEmpty = TextUtils.isEmpty(message)
            var view: View? = null
            try {
                view = LayoutInflater.from(context).inflate(layout, null, false)
                val text = view.findViewById<TextView>(R.id.toastMessage)
                if (!isEmpty) {
                    // A layout without toastMessage gives null here, and the NullPointerException
                    // is caught below.
                    text!!.text = message
                }
            } catch (e: Exception) {
                if (e is NullPointerException) {
                    Log.e(
                        "INFLATION_ERROR",
                        "Please Provide correct layout id or please change you custom layout textview id to @+id/toastMessage"
                    )
                } else {
                    e.printStackTrace()
                }
            }
            // view is null only if inflation threw; if only the text lookup failed, the inflated
            // view is kept.
            toast.view = view
            return toast
        }
    }
}
