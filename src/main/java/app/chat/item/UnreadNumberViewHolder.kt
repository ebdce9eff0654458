package app.chat.item

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.inflateView
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.UnreadNumberItem
import joblist.BaseViewHolder

/**
 * The "N unread messages" separator above the first unread message.
 */
class UnreadNumberViewHolder(
    view: View,
    private val resources: UnreadNumberResources
) : BaseViewHolder<UnreadNumberItem>(view) {

    override fun bind(data: UnreadNumberItem, metadata: Bundle?) {
        (findItemView(R.id.tvUnreadNumber) as TextView).text = resources.label(data.number)
    }

    class UnreadNumberResources(private val context: android.content.Context) {
        fun label(number: Int): String =
            context.resources.getQuantityString(R.plurals.chat_unread_number, number, number)
    }

    companion object {
        fun create(parent: ViewGroup, resources: UnreadNumberResources): UnreadNumberViewHolder =
            UnreadNumberViewHolder(parent.inflateView(R.layout.item_chat_unread_number), resources)
    }
}
