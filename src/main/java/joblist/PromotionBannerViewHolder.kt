/*
 * Shows an optional promotion's banners in a view pager that sizes its height to its content, and
 * ties a spring dots indicator to that pager. An adapter is built only when the banners list
 * exists, so null data or null banners leave the pager with a null adapter. The indicator is shown
 * only when there is more than one banner.
 */
package joblist

import android.os.Bundle
import android.view.View
import adapters.PromotionBannerAdapter
import app.util.gone
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.ktext.WrapContentHeightViewPager
import com.zenlenix.hcs.ui.model.PromotionEntity
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import java.text.SimpleDateFormat
import java.util.Locale

class PromotionBannerViewHolder(containerView: View, private val itemListener: PromotionViewHolder.PromotionListener) : BaseViewHolder<PromotionEntity?>(containerView) {
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

    override fun bind(data: PromotionEntity?, bundle: Bundle?) {

        val promotionAdapter = data?.banners?.let {
            PromotionBannerAdapter(containerView!!.context, it, itemListener)
        }

        val binding = containerView!!.findViewById<WrapContentHeightViewPager>(ViewIds.vpPromotionBanners)
        binding.setAdapter(promotionAdapter)

        containerView!!.findViewById<SpringDotsIndicator>(ViewIds.promo_dots_indicator)
            .setViewPager(binding)

        // The indicator is shown only for two or more banners: a size of 1 fails the `> 1` test,
        // and so do null or empty lists, so each of these hides the indicator.
        if (data?.banners?.isNotEmpty() == true && data!!.banners!!.size > 1) {
            val binding = containerView!!.findViewById<SpringDotsIndicator>(ViewIds.promo_dots_indicator)
            binding.show()
        } else {
            val binding = containerView!!.findViewById<SpringDotsIndicator>(ViewIds.promo_dots_indicator)
            binding.gone()
        }
    }
}
