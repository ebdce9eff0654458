/*
 * A bottom sheet that asks the user to confirm redeeming one item. Its content view is inflated on
 * demand and the body string gets a red span. Cancel only dismisses; Redeem dismisses and then
 * reports the index given at construction to the Listener.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.arthurivanets.bottomsheets.BaseBottomSheet
import com.arthurivanets.bottomsheets.config.BaseConfig
import com.arthurivanets.bottomsheets.config.Config
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

@SuppressLint("ViewConstructor")
internal class ConfirmRedeemDialog(private var itemIndex: Int, val eventListener: Listener,
                                 activity: Activity, config: BaseConfig = Config.Builder(activity).build()) : BaseBottomSheet(activity, config) {

    /**
     * Colours characters 0 through 52 red. The span end is fixed at 53, so the body string must
     * have at least 53 characters, or setSpan throws.
     */
    private fun highlightText(text: String): Spannable {
        val spanStr = SpannableString(text)
        // Context.getColor exists only from API 23, so older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spanStr.setSpan(ForegroundColorSpan(context.getColor(R.color.common_red)), 0, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_red)), 0, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }
    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    private fun onRedeemClick(view: View) {
        // Dismissal is requested before the listener is told, so the callback runs after the sheet
        // has been asked to close.
        this.dismiss()
        eventListener.onRedeem(itemIndex)
    }

    override fun onCreateSheetContentView(context: Context): View {
        // The sheet is passed as parent only so the layout params resolve. With attachToRoot
        // false, the view is returned to BaseBottomSheet instead of being attached here.
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_bottom_sheet, this, false)
        val body = rootView.findViewById<TextView>(ViewIds.bodyText)
        val bodyText = context.getString(R.string.redeemption_store_body_label)
        body.text = highlightText(bodyText)
        val cancel = rootView.findViewById<Button>(ViewIds.cancelButton)
        cancel.setOnClickListener{onCancelClick(it)}
        val submit = rootView.findViewById<Button>(ViewIds.redeemButton)
        submit.setOnClickListener{onRedeemClick(it)}
        return rootView
    }

    interface Listener {
        fun onRedeem(index:Int)
    }
}
