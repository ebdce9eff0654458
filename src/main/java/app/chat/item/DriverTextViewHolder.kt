/*
 * Renders one chat message bubble from a driver: a time stamp, a failed marker, then a message or
 * attachment area chosen from the item's message, attachmentUrl and attachments fields. bind first
 * stores the item in boundData, then picks among keyword-highlighted text, an underlined PDF file
 * name, one or two image thumbnails with a "+N" counter, or an unavailable-photo notice. Because a
 * holder is reused for other items, each branch sets the visibility of the views it relies on.
 * Clicks on five views all go to onClick, which reads boundData and calls back through
 * EventListener.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.zenlenix.hcs.ResourceIds
import com.zenlenix.hcs.entity.ChatAttachments
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.chat.DriverTextItem
import joblist.BaseViewHolder
import span.CustomTypefaceSpan
import app.util.disable
import app.util.enable
import app.util.gone
import app.util.inflateView
import app.util.invisible
import app.util.show
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Needs a layout that contains every ResourceIds view used below, because each lookup result is
 * cast without a null check. The ItemResources instance is passed in, so one font and date format
 * can serve many holders.
 */
class DriverTextViewHolder(
    view: View,
    private val itemResources: ItemResources,
    private val eventListener: EventListener
) : BaseViewHolder<DriverTextItem>(view), View.OnClickListener {

    /**
     * Set at the start of bind and read by onClick, so a click always acts on the item most
     * recently bound to this reused holder.
     */
    private lateinit var boundData: DriverTextItem

    /**
     * Registers this holder as the single click listener for five views. Each lookup goes through
     * findItemView, so these views are also cached before the first bind. onClick tells the views
     * apart by v.id.
     */
    init {
        (findItemView(ResourceIds.rlBubble) as RelativeLayout).setOnClickListener(this)
        (findItemView(ResourceIds.tvMessage) as TextView).setOnClickListener(this)
        (findItemView(ResourceIds.tvAttachment) as TextView).setOnClickListener(this)
        (findItemView(ResourceIds.ivAttachment) as ImageView).setOnClickListener(this)
        (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).setOnClickListener(this)
    }

    // Marks every case-insensitive occurrence of the keywords in bold red with the bold font
    private fun highlightKeywords(
        text: String,
        keywords: Array<String>,
    ): SpannableStringBuilder {
        // A fixed locale keeps the case folding the same on every device, for example with Turkish
        // dotted and dotless i. Match positions found here are applied to the original text, whose
        // case is kept.
        val lowercaseText = text.lowercase(Locale.ENGLISH)
        val spannableStringBuilder = SpannableStringBuilder(text)

        for (word in keywords) {
            val lowercaseWord = word.lowercase(Locale.ENGLISH)
            // Searches stay separate for each keyword, so matches of different keywords can
            // overlap: in "exceed VGM" both "exceed VGM" and the inner "VGM" get spans, and the
            // spans stack.
            var index = lowercaseText.indexOf(lowercaseWord)
            while (index >= 0) {
                val end = index + word.length
                // With dip set to true on AbsoluteSizeSpan below, this is 18 density-independent
                // pixels, not sp.
                val fontSize = 18
                val typefaceSpan = CustomTypefaceSpan(itemResources.typeface)
                // The span flags only matter if text is later inserted at a span edge; bind sets
                // this text once.
                spannableStringBuilder.setSpan(
                    typefaceSpan,
                    index,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(fontSize, true),
                    index,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.RED),
                    index,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Resuming at end means one keyword never matches twice over the same characters.
                // For example, "xray xray" with "XRAY" matches at 0 and then at 5.
                index = lowercaseText.indexOf(lowercaseWord, startIndex = end)
            }
        }
        return spannableStringBuilder
    }

    /**
     * getFileExtensionFromUrl returns an empty string rather than null when no extension is found,
     * and getMimeTypeFromExtension returns null for unknown extensions. A null result compares
     * unequal to "application/pdf" in bind.
     */
    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return extension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
        }
    }

    // Looks up a view of the item once and keeps it for later lookups
    override fun findItemView(viewId: Int): View? {
        // Repeated casts in bind are cheap because each id is resolved by findViewById only
        // once per holder.
        viewCache[viewId]?.let { return it }
        // containerView may be null, and then nothing is cached. The casts in bind would then fail
        // on the null result.
        return containerView?.findViewById<View>(viewId)?.also { view ->
            viewCache[viewId] = view
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: DriverTextItem, payloads: Bundle?) {
        // Must be set before any early return, because onClick reads it and a lateinit property
        // throws if it was never assigned.
        boundData = data

        (findItemView(ResourceIds.tvTime) as TextView).text =
            itemResources.timeFormat.format(data.createdAt).lowercase(Locale.ENGLISH)

        // Failed message
        if (data.isFailed) {
            (findItemView(ResourceIds.tvFailed) as TextView).show()
        } else {
            (findItemView(ResourceIds.tvFailed) as TextView).gone()
        }

        // Despite its name, this holds the message text. It is treated as a PDF reference only
        // when it contains "pdf".
        val pdf = data.message

        // Hides the text view for an empty or null message. The branch that follows can still show
        // it again when there are no attachments, in which case it shows empty text.
        if (pdf.isNullOrEmpty()) {
            (findItemView(ResourceIds.tvMessage) as TextView).gone()
        }

        // The match is a plain, case-sensitive substring test anywhere in the message, not only in
        // an extension.
        if (pdf != null && pdf.contains("pdf")) {
            (findItemView(ResourceIds.tvMessage) as TextView).enable()
            val mylinkText1 = pdf
            // Shows only the part after the last slash. "files/load.pdf" becomes "load.pdf". With
            // no slash, lastIndexOf gives -1, so the start is 0 and the whole string is kept.
            val mySpannableText1: String = mylinkText1.substring(
                mylinkText1.lastIndexOf("/") + 1,
                mylinkText1.length
            )
            val spanStr1 = SpannableString(mySpannableText1)

            val underlineSpan1 = UnderlineSpan()
            spanStr1.setSpan(
                underlineSpan1,
                0,
                mySpannableText1.length,
                0
            )

            (findItemView(ResourceIds.tvMessage) as TextView).show()
            (findItemView(ResourceIds.tvMessage) as TextView).text = spanStr1
            (findItemView(ResourceIds.tvMessage) as TextView).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.common_dark_text
                )
            )

        } else if (data.attachments.isNullOrEmpty()) {
            (findItemView(ResourceIds.tvMessage) as TextView).show()
            (findItemView(ResourceIds.tvMessage) as TextView).disable()
            (findItemView(ResourceIds.tvMessage) as TextView).setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.common_dark_text
                )
            )
            // Each entry is matched case-insensitively by highlightKeywords, so "VGM" also marks
            // "vgm".
            val keywordsArray = arrayOf("XRAY", "X RAY", "X-RAY", "RED LANE", "exceed VGM", "VGM")

            // message may be null here, so orEmpty passes "" and no spans are added.
            val highlightedText = highlightKeywords(data.message.orEmpty(), keywordsArray)
            (findItemView(ResourceIds.tvMessage) as TextView).text = highlightedText
        }

        // Chat attachment
        if (data.attachmentUrl.isNullOrEmpty()) {
            (findItemView(ResourceIds.tvAttachment) as TextView).gone()

            // An empty attachmentUrl together with a non-empty attachments list means a
            // multi-attachment message. The text moves into the tvAttachment2 caption and
            // tvMessage is hidden.
            if (!data.attachments.isNullOrEmpty()) {
                (findItemView(ResourceIds.tvMessage) as TextView).gone()
                (findItemView(ResourceIds.tvAttachment2) as TextView).text = data.message
                (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).show()
                // Only the first two attachments get thumbnails. The counter shows the remaining
                // count: with 3 attachments it reads "+2".
                if (data.attachments!!.size > 1) {
                    (findItemView(ResourceIds.frameImageMore) as FrameLayout).show()
                    findItemView(ResourceIds.viewOverlay)!!.show()
                    (findItemView(ResourceIds.tvPlusMore) as TextView).show()
                    (findItemView(ResourceIds.tvPlusMore) as TextView).text =
                        "+" + (data.attachments!!.size - 1)

                    // A null isDeleted counts as not deleted. Only an explicit true swaps the
                    // thumbnail for the deleted placeholder.
                    if (data.attachments!![0].isDeleted != null && data.attachments!![0].isDeleted!!) {
                        (findItemView(ResourceIds.ivAttachment) as ImageView).gone()
                        (findItemView(ResourceIds.ivImageDeleted) as ImageView).show()
                    } else {
                        (findItemView(ResourceIds.ivAttachment) as ImageView).show()
                        (findItemView(ResourceIds.ivImageDeleted) as ImageView).invisible()
                        // Glide ties the request to itemView, and loading into the same ImageView
                        // on a later bind replaces any earlier request for it.
                        Glide.with(itemView)
                            .load(data.attachments!![0].fileUrl)
                            .into(findItemView(ResourceIds.ivAttachment) as ImageView)
                    }
                    // The size check above guarantees that index 1 exists in this branch.
                    if (data.attachments!![1].isDeleted != null && data.attachments!![1].isDeleted!!) {
                        (findItemView(ResourceIds.ivAttachmentMore) as ImageView).gone()
                        (findItemView(ResourceIds.ivImageMoreDeleted) as ImageView).show()
                    } else {
                        (findItemView(ResourceIds.ivAttachmentMore) as ImageView).show()
                        (findItemView(ResourceIds.ivImageMoreDeleted) as ImageView).invisible()
                        Glide.with(itemView)
                            .load(data.attachments!![1].fileUrl)
                            .into(findItemView(ResourceIds.ivAttachmentMore) as ImageView)
                    }
                } else {
                    (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).show()
                    (findItemView(ResourceIds.frameImageMore) as FrameLayout).invisible()
                    // frameImageMore is made invisible rather than gone just above, so it keeps
                    // its space, while the overlay and the counter are removed.
                    findItemView(ResourceIds.viewOverlay)!!.gone()
                    (findItemView(ResourceIds.tvPlusMore) as TextView).gone()

                    if (data.attachments!![0].isDeleted != null && data.attachments!![0].isDeleted!!) {
                        (findItemView(ResourceIds.ivAttachment) as ImageView).gone()
                        (findItemView(ResourceIds.ivImageDeleted) as ImageView).show()
                    } else {
                        (findItemView(ResourceIds.ivAttachment) as ImageView).show()
                        (findItemView(ResourceIds.ivImageDeleted) as ImageView).invisible()
                        Glide.with(itemView)
                            .load(data.attachments!![0].fileUrl)
                            .into(findItemView(ResourceIds.ivAttachment) as ImageView)
                    }
                }
            } else {
                (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).gone()
            }

        } else if (getMimeType(data.attachmentUrl!!)
                .equals("application/pdf") || data.attachmentUrl!!.contains(
                "pdf"
            )
        ) {
            (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).gone()
            (findItemView(ResourceIds.tvAttachment) as TextView).show()
            // This branch runs when the file name maps to the PDF MIME type or the URL merely
            // contains "pdf". The URL's last path segment is shown underlined, as for the message.
            val hsText = data.attachmentUrl!!
            // The outer branch already excludes an empty URL, so this check always passes here.
            if (hsText.isNotEmpty()) {
                val mySpannableText: String = hsText.substring(
                    hsText.lastIndexOf("/") + 1,
                    hsText.length
                )
                val spanStr = SpannableString(mySpannableText)

                val underlineSpan = UnderlineSpan()
                spanStr.setSpan(
                    underlineSpan,
                    0,
                    mySpannableText.length,
                    0
                )
                (findItemView(ResourceIds.tvAttachment) as TextView).text = spanStr
            }
        } else {
            (findItemView(ResourceIds.tvAttachment) as TextView).gone()
            // Any attachmentUrl that is not PDF-like is treated as a single image. isFileNotFound
            // replaces the thumbnail with grey placeholder text.
            if (data.isFileNotFound) {
                (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).gone()
                (findItemView(ResourceIds.tvMessage) as TextView).show()
                (findItemView(ResourceIds.tvMessage) as TextView).text =
                    "(Photo no longer available)"
                (findItemView(ResourceIds.tvMessage) as TextView).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.warm_grey
                    )
                )
            } else {
                (findItemView(ResourceIds.chatAttachmentLayout) as LinearLayout).show()
                (findItemView(ResourceIds.tvMessage) as TextView).gone()
                (findItemView(ResourceIds.ivImageDeleted) as ImageView).invisible()
                (findItemView(ResourceIds.frameImageMore) as FrameLayout).gone()
                (findItemView(ResourceIds.ivAttachment) as ImageView).show()
                // frameImageMore is gone in this case, so only the main thumbnail is loaded.
                Glide.with(itemView).load(data.attachmentUrl)
                    .into(findItemView(ResourceIds.ivAttachment) as ImageView)
            }
        }
    }

    /**
     * Reads boundData, so the click applies to the item from the latest bind.
     */
    override fun onClick(v: View) {
        // The type depends only on attachmentUrl, even when tvMessage passes the message text as
        // the URL. Any URL without "time-of-loading", including a null one, yields "epod".
        val attachmentType = if (boundData.attachmentUrl?.contains("time-of-loading") == true) {
            "TimeOfLoading"
        } else {
            "epod"
        }
        when (v.id) {
            // The layout and its main thumbnail act the same. A non-empty attachments list opens
            // the whole list, otherwise the single URL is opened. Nothing happens when both are
            // missing.
            R.id.chatAttachmentLayout -> {
                if (boundData.attachments.isNullOrEmpty()) {
                    boundData.attachmentUrl?.let {
                        eventListener.onOpenAttachment(it, attachmentType)
                    }
                } else {
                    eventListener.onOpenAttachments(attachments = boundData.attachments!!)
                }
            }

            // Repeats the chatAttachmentLayout case, so tapping the thumbnail or its container
            // gives the same result.
            R.id.ivAttachment -> {
                if (boundData.attachments.isNullOrEmpty()) {
                    boundData.attachmentUrl?.let {
                        eventListener.onOpenAttachment(it, attachmentType)
                    }
                } else {
                    eventListener.onOpenAttachments(attachments = boundData.attachments!!)
                }
            }

            // isFileNotFound is checked before isFailed, so an unavailable item never triggers a
            // resend from the bubble. A normal item does nothing here.
            R.id.rlBubble -> {
                if (boundData.isFileNotFound) {
                    // adapterPosition is read at click time, so it reflects the current position
                    // in the adapter.
                    eventListener.onUnavailableMessageClick(boundData, adapterPosition)
                } else if (boundData.isFailed) {
                    eventListener.onResendMessage(boundData, adapterPosition)
                }
            }

            // The file-name link resends a failed message instead of opening it.
            R.id.tvAttachment -> {
                if (boundData.isFailed) {
                    eventListener.onResendMessage(boundData, adapterPosition)
                } else {
                    boundData.attachmentUrl?.let {
                        eventListener.onOpenAttachment(it, attachmentType)
                    }
                }
            }

            // Same order as rlBubble, plus a fallback that opens the message text itself as an
            // attachment. This is the PDF-link case from bind.
            R.id.tvMessage -> {
                if (boundData.isFileNotFound) {
                    eventListener.onUnavailableMessageClick(boundData, adapterPosition)
                } else if (boundData.isFailed) {
                    eventListener.onResendMessage(boundData, adapterPosition)
                } else {
                    boundData.message?.let {
                        eventListener.onOpenAttachment(it, attachmentType)
                    }
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns the list. The position arguments come from
     * adapterPosition.
     */
    interface EventListener {
        fun onResendMessage(item: DriverTextItem, position: Int)
        fun onOpenAttachment(attachmentUrl: String, type: String)
        fun onUnavailableMessageClick(message: DriverTextItem, position: Int)

        /**
         * Receives the full list, including entries marked deleted.
         */
        fun onOpenAttachments(attachments: List<ChatAttachments>)
    }

    /**
     * Create one instance and pass it to create for each holder, so the font asset is loaded once.
     * createFromAsset throws if the font file is missing from assets.
     */
    class ItemResources(context: Context) {
        /**
         * 24-hour hours and minutes, with a fixed locale so the digits do not change with the
         * device language.
         */
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val typeface: Typeface =
            Typeface.createFromAsset(context.assets, "fonts/common_font_bold.otf")
    }

    /**
     * Factory used by the adapter. It inflates item_chat_driver_text against the parent, so layout
     * parameters come from the list.
     */
    companion object {
        fun create(
            parent: ViewGroup,
            itemResources: ItemResources,
            eventListener: EventListener
        ): DriverTextViewHolder {
            return DriverTextViewHolder(
                view = parent.inflateView(R.layout.item_chat_driver_text),
                itemResources,
                eventListener
            )
        }
    }
}
