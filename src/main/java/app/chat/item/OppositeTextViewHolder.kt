package app.chat.item

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.gone
import app.util.inflateView
import app.util.show
import com.bumptech.glide.Glide
import com.zenlenix.hcs.entity.Chatter
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.OppositeTextItem
import joblist.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A message from a controller or the port: sender, text, and an attachment shown as a PDF link or
 * an image preview, which open through the same listener as the driver's bubbles.
 */
class OppositeTextViewHolder(
    view: View,
    private val resources: OppositeTextResources,
    private val eventListener: DriverTextViewHolder.EventListener
) : BaseViewHolder<OppositeTextItem>(view), View.OnClickListener {

    private lateinit var boundData: OppositeTextItem

    init {
        findItemView(R.id.tvAttachment)!!.setOnClickListener(this)
        findItemView(R.id.ivAttachment)!!.setOnClickListener(this)
    }

    override fun bind(data: OppositeTextItem, metadata: Bundle?) {
        boundData = data
        (findItemView(R.id.tvSender) as TextView).text = when (data.sender) {
            Chatter.PSA -> resources.portName
            else -> data.controllerName ?: resources.controllerName
        }
        (findItemView(R.id.tvTime) as TextView).text =
            resources.timeFormat.format(data.createdAt).lowercase(Locale.ENGLISH)
        val message = findItemView(R.id.tvMessage) as TextView
        if (data.message.isNullOrEmpty()) message.gone() else {
            message.show()
            message.text = data.message
        }
        val link = findItemView(R.id.tvAttachment) as TextView
        val image = findItemView(R.id.ivAttachment) as ImageView
        val url = data.attachmentUrl
        if (url.isNullOrEmpty()) {
            link.gone()
            image.gone()
        } else if (url.contains("pdf")) {
            image.gone()
            link.show()
            val name = url.substring(url.lastIndexOf("/") + 1)
            link.text = SpannableString(name).apply { setSpan(UnderlineSpan(), 0, name.length, 0) }
        } else {
            link.gone()
            image.show()
            Glide.with(itemView).load(url).into(image)
        }
    }

    override fun onClick(v: View) {
        boundData.attachmentUrl?.let {
            eventListener.onOpenAttachment(it, if (it.contains("time-of-loading")) "TimeOfLoading" else "epod")
        }
    }

    class OppositeTextResources(context: android.content.Context) {
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val controllerName: String = context.getString(R.string.chat_sender_controller)
        val portName: String = context.getString(R.string.chat_sender_port)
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
