/*
 * Binds one action label string into a chat row, shows a start-side icon picked by matching that
 * label against string resources, and passes taps to an ActionListener. The click listener is
 * attached once in init, while bind runs again for each label the holder shows. bind must run
 * before any click, because onClick reads the label that bind stores. Each click reports the
 * selection and then the dismissal, in that order.
 */
package app.chat.item

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import joblist.BaseViewHolder
import app.util.enable

open class ChatActionHolder(
    view: View,
    private val eventListener: ActionListener,
    private val highlighted: Boolean
) : BaseViewHolder<String>(view), View.OnClickListener {

    /**
     * Set only in bind; reading it in onClick before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boundData: String

    init {
        // The listener goes on the whole action layout, so a tap anywhere in the row counts, not
        // only on the text.
        itemView.findViewById<LinearLayout>(ViewIds.chatActionLayout).setOnClickListener(this)
    }

    // icon drawable parameters are (start, top, end, bottom)
    private fun TextView.setActionIcon(type: String?) {
        // Branches are compared in order against resource strings; a label matching none of them
        // sets no icon and leaves the view's current compound drawables as they are.
        when (type) {
            getString(R.string.pregate) -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.pregate, 0, 0, 0
                )
            }
            getString(R.string.chat_advance_enquery) -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.advance_pregate, 0, 0, 0
                )
            }
            getString(R.string.psa_create_pregate) -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_create_pregate, 0, 0, 0
                )

            }
            getString(R.string.chat_dl_dd_enquery)  -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ddenquirygrey, 0, 0, 0
                )

            }

            getString(R.string.chat_container_survey)  -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.containersurveygrey, 0, 0, 0
                )


            }
            getString(R.string.chat_in_position)  -> {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.inpositiongrey, 0, 0, 0
                )

            }
        }
    }

    override fun bind(data: String, payloads: Bundle?) {
        this.boundData = data

        itemView.enable()

        val displayMetrics = DisplayMetrics()
        (activityContext as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

        itemView.findViewById<TextView>(ViewIds.chatActionTxt).text = data

        // The same string sets both the shown text and the icon, so the two always stay in step.
        itemView.findViewById<TextView>(ViewIds.chatActionTxt).setActionIcon(data)
    }

    override fun onClick(v: View?) {
        // Selection is reported before dismissal, so the listener gets the chosen label first.
        eventListener.onActionSelected(boundData)
        eventListener.onActionDismissed()
    }

    interface ActionListener {
        fun onActionSelected(actionId: String)
        fun onActionDismissed()
    }
}
