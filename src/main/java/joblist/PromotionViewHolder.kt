/*
 * Binds one promotion item into a card with its image, title, short description, lock overlay and
 * a period text built from timestamp strings. A click on the card goes through `onItemClick`,
 * which uses the item's action code to call the listener for a web link or for details. A locked
 * item shows a message dialog instead. `PromotionListener` is what the hosting code supplies to
 * receive those two callbacks.
 */
package joblist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.gone
import app.util.show
import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PromotionItems
import com.zenlenix.hcs.ui.model.PromotionSpecialBannerItems
import dialog.DialogHelper
import java.text.SimpleDateFormat
import java.util.Locale

class PromotionViewHolder(view: View?, private val itemListener: PromotionListener) :
    BaseViewHolder<PromotionItems>(view!!) {

    /**
     * Timestamps must match this pattern from their start, or `parse` throws and `bind` fails.
     */
    private val isoDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    /**
     * Formats a date as a two-digit day, a short English month name and a four-digit year.
     */
    private val displayDateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    interface PromotionListener {
        fun onWebUrlClick(url: String?)
        fun onPromotionDetailClick(selectedView: PromotionItems?, data: PromotionSpecialBannerItems?, type: String)
    }

    /**
     * The `holder` argument supplies the context, resources and listener used in each branch.
     * Action codes other than 0, 2, 3 and 4 match no branch, so clicking them does nothing.
     */
    private fun PromotionViewHolder.onItemClick(data: PromotionItems, holder: PromotionViewHolder, it: View) {

        // Action 0 opens the web link, actions 2 to 4 open the details; anything not unlocked only shows a notice
        when(data.action) {

            0 -> {
                // `!= false` treats a null `isLock` the same as `true`, so only an explicit
                // `false` reaches the listener.
                if (data.isLock != false) {
                    DialogHelper.showMessageDialog(
                        holder.itemView.context,
                        holder.context.getString(R.string.promotion_title_message),
                        holder.context.getString(R.string.promotion_body),
                        holder.resources.getString(R.string.action_ok)
                    )
                } else {
                    holder.itemListener.onWebUrlClick(data.webUrl)
                }
            }

            2, 3, 4 -> {
                if (data.isLock != false) {
                    DialogHelper.showMessageDialog(
                        holder.itemView.context,
                        holder.context.getString(R.string.promotion_title_message),
                        holder.context.getString(R.string.promotion_body),
                        holder.resources.getString(R.string.action_ok)
                    )
                } else {
                    // This path passes no special-banner item, and it always tags the call with
                    // the literal type "Promotion".
                    holder.itemListener.onPromotionDetailClick(data, null, "Promotion")
                }
            }
        }
    }

    override fun bind(data: PromotionItems, bundle: Bundle?) {
        containerView?.show()

        Glide.with(context)
            .load(data.imageUrl)
            .into(containerView!!.findViewById<ImageView>(ViewIds.ivPromotionImage))

        containerView!!.findViewById<TextView>(ViewIds.tvPromotionTitle).text = data.title
        containerView!!.findViewById<TextView>(ViewIds.tvPromotionShortDescription).text = data.shortDescription

        // When `isLock` is null, the lock overlay keeps whatever visibility it already has,
        // because neither `show` nor `gone` is called.
        if (data.isLock != null) {
            if (data.isLock == true) {
                val binding = containerView!!.findViewById<RelativeLayout>(ViewIds.ivLockView)
                binding.show()
            } else {
                val binding = containerView!!.findViewById<RelativeLayout>(ViewIds.ivLockView)
                binding.gone()
            }
        }

        val startDateString = data.promotionStartAt
        val endDateString = data.promotionEndAt
        val endDate = containerView!!.findViewById<TextView>(ViewIds.tvPromotionPeriod)

        // Both strings missing gives "-". With only an end date, action 4 gives "On <end>" and any
        // other action gives "Till <end>". With only a start date, the result is the start date
        // followed by a trailing "-". With both dates, it is "<start> - <end>".
        endDate.text = when {
            startDateString.isNullOrEmpty() && endDateString.isNullOrEmpty() -> "-"
            startDateString.isNullOrEmpty() -> {
                if (data.action != 4) {
                    "Till ${displayDateFormat.format(isoDateFormat.parse(endDateString))}"
                } else {
                    "On ${displayDateFormat.format(isoDateFormat.parse(endDateString))}"
                }
            }
            endDateString.isNullOrEmpty() -> "${displayDateFormat.format(isoDateFormat.parse(startDateString))}-"
            else -> "${displayDateFormat.format(isoDateFormat.parse(startDateString))} - ${displayDateFormat.format(isoDateFormat.parse(endDateString))}"
        }

        val binding = containerView!!.findViewById<LinearLayout>(ViewIds.llPromotionItem)

        // The click listener is set again on every bind, so a click always acts on the item bound
        // most recently.
        binding.setOnClickListener { onItemClick(data, this, it) }
    }
}
