/*
 * ViewPager adapter that inflates one page for each promotion banner, loads the banner image with
 * Glide and sends taps to the listener according to the banner's action code. instantiateItem adds
 * each page to the container and returns the inflated view itself as the page key, which
 * isViewFromObject and destroyItem depend on.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PromotionSpecialBannerItems
import joblist.PromotionViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class PromotionBannerAdapter(
    private val context: Context,
    private val banners: List<PromotionSpecialBannerItems>,
    private val itemListener: PromotionViewHolder.PromotionListener
) :
    PagerAdapter() {
    private val isoDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    private val displayDateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding: View = LayoutInflater.from(context)
            .inflate(R.layout.item_promotion_view_pager, container, false)
        Glide.with(context).load(banners[position].imageUrl)
            .into(binding.findViewById<ImageView>(ViewIds.promotionImage))
        container.addView(binding)
        binding.findViewById<LinearLayout>(ViewIds.promotionLayout).setOnClickListener {
            // Action 0 opens the banner's web URL. Actions 2 and 3 both open the promotion detail
            // with the source label "Banner". Any other value does nothing.
            when (banners[position].action) {
                0 -> {
                    itemListener.onWebUrlClick(banners[position].webUrl)
                }

                2 -> {
                    itemListener.onPromotionDetailClick(null, banners[position], "Banner")
                }

                3 -> {
                    itemListener.onPromotionDetailClick(null, banners[position], "Banner")
                }

            }
        }
        return binding
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key is the view itself, so a reference comparison is enough.
        return view == `object`
    }

    /**
     * Casts the container to ViewPager, so this adapter works only inside a ViewPager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
