/*
 * Turns the pairing state and the latest promotion response into rows. When the driver is
 * unpaired, the list is a single pairing row; when paired, an optional banner row at position 0 is
 * followed by one row per promotion. The state lives in pairing, paired, promotionEntity and
 * promotions. Each setter changes that state and calls notifyDataSetChanged, and getItemCount,
 * getItemViewType and onBindViewHolder all recompute from it, so the three must agree on the
 * one-row banner offset.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contracts.UserManager
import app.util.inflateView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PromotionEntity
import com.zenlenix.hcs.ui.model.PromotionItems
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import joblist.PromotionBannerViewHolder
import joblist.PromotionViewHolder

/**
 * The promotion screen's list. A driver paired with a company sees the banner pager (when there
 * are banners) and the promotions; otherwise one row shows the company pairing (a request to
 * approve or reject, or the unpaired state) and no promotions.
 */
class PromotionAdapter(
    private val listener: PromotionViewHolder.PromotionListener,
    userManager: UserManager,
    private val pairingListener: CompanyPairingView.PairingEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var promotionEntity: PromotionEntity? = null
    private val promotions = mutableListOf<PromotionItems>()
    /**
     * The initial state comes from the UserManager's stored company at construction. Later changes
     * arrive only through setPairedStatus and showPairing.
     */
    private var pairing: CompanyPairingEntity? = userManager.pairedCompany
    /**
     * True only when the stored status equals CompanyPairingStatus.Paired.status(). A null pairing
     * makes it false, so an adapter with no stored company starts on the pairing row.
     */
    private var paired = pairing?.pairingStatus == CompanyPairingStatus.Paired.status()

    /**
     * Needs both a paired driver and a non-empty banner list. A null response or a null banner
     * list counts as no banners.
     */
    private val hasBanners get() = paired && promotionEntity?.banners?.isNotEmpty() == true

    /**
     * Shows these promotions and the banners of the response they came in.
     */
    fun setPromotions(items: List<PromotionItems>?, response: PromotionEntity) {
        promotionEntity = response
        promotions.clear()
        // A null items list leaves promotions empty, while the response is still kept for its
        // banners.
        items?.let { promotions.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The paired status from the view model: 1 means paired, which shows the promotions.
     */
    fun setPairedStatus(pairedStatus: Int) {
        // Only 1 counts as paired; 0 or any other value shows the pairing row. The stored pairing
        // entity is left unchanged.
        paired = pairedStatus == 1
        notifyDataSetChanged()
    }

    /**
     * A company pairing that is not (or no longer) paired: its row replaces the promotions.
     */
    fun showPairing(entity: CompanyPairingEntity?) {
        pairing = entity
        // Forces the pairing row even if the entity itself reports a paired status. Promotions and
        // banners stay stored and show again after setPairedStatus(1).
        paired = false
        notifyDataSetChanged()
    }

    /**
     * Example: paired with banners and 3 promotions gives 1 + 3 = 4 rows. Paired with no banners
     * and no promotions gives 0 rows. Unpaired always gives exactly 1 row.
     */
    override fun getItemCount(): Int = if (!paired) 1 else promotions.size + if (hasBanners) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        !paired -> TYPE_PAIRING
        // The banner can only be at position 0; every other row of a paired list is a promotion.
        hasBanners && position == 0 -> TYPE_BANNER
        else -> TYPE_PROMOTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The pairing row needs no holder class of its own, because its content is set in
        // onBindViewHolder.
        TYPE_PAIRING -> object : RecyclerView.ViewHolder(parent.inflateView(R.layout.include_none_pairing_job_list)) {}
        TYPE_BANNER -> PromotionBannerViewHolder(parent.inflateView(R.layout.item_promotion_banner), listener)
        else -> PromotionViewHolder(parent.inflateView(R.layout.item_promotion), listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A promotion row subtracts the banner row from its position. With banners, position 1
        // binds promotions[0]; without banners, position 0 binds it.
        when (holder) {
            is PromotionBannerViewHolder -> holder.bind(promotionEntity)
            is PromotionViewHolder -> holder.bind(promotions[position - if (hasBanners) 1 else 0])
            else -> holder.itemView.findViewById<CompanyPairingView>(ViewIds.companyPairingView).apply {
                // The listener and the pairing are set again on every bind, so a recycled row
                // shows the entity most recently given to showPairing, which may be null.
                eventListener = pairingListener
                bind(pairing)
            }
        }
    }

    companion object {
        private const val TYPE_PAIRING = 0
        private const val TYPE_BANNER = 1
        private const val TYPE_PROMOTION = 2
    }
}
