/*
 * Fills a chat row for a message sent by someone other than the driver. The title is the
 * controller name or the sender kind. The message and the attachment label are each shown or
 * hidden depending on whether they are empty, and the time comes last. The click listener is
 * attached once in init and reads boundData, which bind replaces on every call, so a recycled
 * holder opens the attachment of the item it currently shows.
 */
package app.chat.item

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.gone
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ResourceIds
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.Chatter
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.OppositeTextItem
import joblist.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A message from the controller or PSA: the sender's name, the text, a link to its attachment and
 * the time. Tapping the link opens the attachment through the same listener as the driver's
 * messages.
 */
class OppositeTextViewHolder(
    view: View,
    private val itemResources: OppositeTextResources,
    private val eventListener: DriverTextViewHolder.EventListener
) : BaseViewHolder<OppositeTextItem>(view), View.OnClickListener {

    /**
     * Set by bind. A click before the first bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var boundData: OppositeTextItem

    init {
        (findItemView(ResourceIds.tvAttachment) as TextView).setOnClickListener(this)
    }

    override fun bind(data: OppositeTextItem, payloads: Bundle?) {
        boundData = data
        // A controller message carries the controller's name; otherwise the sender kind is shown.
        (findItemView(ViewIds.tvTitle) as TextView).text =
            data.controllerName?.takeIf { it.isNotBlank() } ?: itemResources.senderName(data.sender)
        val message = findItemView(ResourceIds.tvMessage) as TextView
        // Both branches set visibility, because a recycled holder may still carry the other state
        // from its previous item.
        if (data.message.isNullOrEmpty()) {
            gone(message)
        } else {
            show(message)
            message.text = data.message
        }
        val attachment = findItemView(ResourceIds.tvAttachment) as TextView
        if (data.attachmentUrl.isNullOrEmpty()) {
            gone(attachment)
        } else {
            show(attachment)
            // The label is the text after the last slash, so a/b/report.pdf shows report.pdf; a
            // URL with no slash is shown whole.
            attachment.text = data.attachmentUrl.substringAfterLast("/")
        }
        (findItemView(ResourceIds.tvTime) as TextView).text =
            itemResources.timeFormat.format(data.createdAt).lowercase(Locale.ENGLISH)
    }

    override fun onClick(v: View) {
        // A null URL does nothing. Otherwise the URL goes to the listener together with the fixed
        // type string epod.
        boundData.attachmentUrl?.let { eventListener.onOpenAttachment(it, "epod") }
    }

    class OppositeTextResources(context: Context) {
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        private val controller: String = context.getString(R.string.chat_sender_controller)
        private val psa: String = context.getString(R.string.chat_sender_psa)

        /**
         * Only Chatter.PSA gets the PSA label; every other sender value gets the controller label.
         */
        fun senderName(sender: Chatter): String = if (sender == Chatter.PSA) psa else controller
    }

    companion object {
        fun create(
            parent: ViewGroup,
            resources: OppositeTextResources,
            eventListener: DriverTextViewHolder.EventListener
        ): OppositeTextViewHolder = OppositeTextViewHolder(
            parent.inflateView(R.layout.item_chat_opposite_text), resources, eventListener
        )
    }
}
