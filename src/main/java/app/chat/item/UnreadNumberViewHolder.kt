/*
 * Binds the unread count into a single text view. It does this through a resources object that is
 * built once, shared by the holders, and reads the format string from resources a single time.
 */
package app.chat.item

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.inflateView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.UnreadNumberItem
import joblist.BaseViewHolder

/**
 * The separator above the first unread message, e.g. "3 unread messages".
 */
class UnreadNumberViewHolder(
    view: View,
    private val itemResources: UnreadNumberResources
) : BaseViewHolder<UnreadNumberItem>(view) {

    override fun bind(data: UnreadNumberItem, payloads: Bundle?) {
        (findItemView(ViewIds.tvMessage) as TextView).text = itemResources.label(data.number)
    }

    class UnreadNumberResources(context: Context) {
        private val format: String = context.getString(R.string.chat_unread_number)

        /**
         * String.format uses the device's default locale. The resource string must hold one
         * integer placeholder for number.
         */
        fun label(number: Int): String = String.format(format, number)
    }

    companion object {
        fun create(parent: ViewGroup, resources: UnreadNumberResources): UnreadNumberViewHolder =
            UnreadNumberViewHolder(parent.inflateView(R.layout.item_chat_unread_number), resources)
    }
}
