/*
 * Shows one promotion's details and handles redeeming its code. The activity is started with
 * either a promotion item or a special banner parcel, plus a type string. onCreate inflates the
 * layout. initView then picks the payload, asks RedeemViewModel for the redemption detail, fills
 * in the title, HTML description, date text and banner image, and starts observing the view model.
 * Every redemption response, whether from the first detail load or a later redeem request, goes
 * through bindRedemption, which sets the promo-code text and the get-code button and rebinds its
 * click handler.
 */
package com.zenlenix.hcs.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PromotionItems
import com.zenlenix.hcs.ui.model.PromotionSpecialBannerItems
import com.zenlenix.hcs.ui.model.RedeemEntity
import app.ui.ConfirmRedeemDialog
import injection.BaseActivity
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import app.util.disable
import app.util.enable
import app.util.gone
import app.util.show
import app.viewmodel.RedeemViewModel

/**
 * Implements ConfirmRedeemDialog.Listener, so a confirm dialog built with this activity as its
 * listener can send a confirmed redeem back through onRedeem.
 */
internal class RedeemActivity : BaseActivity(), ConfirmRedeemDialog.Listener {

    //  ───────────────────────────────────────────────────────────────
    //  Fields
    //  ───────────────────────────────────────────────────────────────
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created in initView from the injected factory; because it is lateinit, touching it before
     * initView runs throws.
     */
    private lateinit var viewModel: RedeemViewModel
    /**
     * Maps a view id to the view found for it; findViewCached fills it lazily and it lasts for the
     * life of the activity.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Id of the promotion or banner on screen, copied in initView; it stays 0 when neither extra
     * is present, and it is the id sent with every later redeem request.
     */
    private var promotionId: Int = 0
    /**
     * Set on the first tap of the get-code button and never reset, so any later redemption result
     * carrying an offer link opens that link.
     */
    private var redeemClicked: Boolean = false
    private var buttonVisible: Boolean = true
    /**
     * Parses server timestamps in this pattern, with no zone or milliseconds; parse throws
     * ParseException on text that does not match.
     */
    private val isoDateFormat       = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",         Locale.ENGLISH)
    /**
     * Formats parsed dates as day, short English month name and year.
     */
    private val displayDateFormat = java.text.SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    companion object {

        private const val EXT_BANNER = "EXT_BANNER"
        private const val EXT_PROMO = "EXT_PROMO"
        private const val EXT_TYPE = "EXT_TYPE"

        // Builds a launch intent carrying a special banner under EXT_BANNER together with the type
        // string; initView falls back to this payload when the promotion branch does not apply.
        fun createSpecialBannerIntent(
            context: Context,
            data: PromotionSpecialBannerItems,
            type: String
        ): Intent {
            val intent = Intent(context, RedeemActivity::class.java)
            intent.putExtra(EXT_BANNER, data)
            intent.putExtra(EXT_TYPE, type)
            return intent
        }

        // Builds a launch intent carrying a promotion item under EXT_PROMO; initView uses it only
        // when the type passed here equals "Promotion".
        fun createItemIntent(
            context: Context,
            data: PromotionItems,
            type: String
        ): Intent {
            val intent = Intent(context, RedeemActivity::class.java)
            intent.putExtra(EXT_PROMO, data)
            intent.putExtra(EXT_TYPE, type)
            return intent
        }
    }

    //  ───────────────────────────────────────────────────────────────
    //  UI Initialization
    //  ───────────────────────────────────────────────────────────────
    private fun initView() {
        val title = getString(R.string.promotion_details)
        setToolbarTitle(title)

        // ────────── ViewModel setup ──────────
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(RedeemViewModel::class.java)

        // Determine type first
        val isPromotion = typeExtra == "Promotion"

        // The first matching branch wins: a promotion item needs the type "Promotion", otherwise a
        // banner is used if present. With neither, nothing is loaded or bound and promotionId
        // stays 0.
        when {
            isPromotion && promotionExtra != null -> {
                viewModel.loadRedeemDetail(promotionExtra!!.id)
                promotionId = promotionExtra!!.id
                loadBannerImage(promotionExtra!!.imageUrl)
                bindPromotionDetails(
                    promotionExtra!!.title,
                    promotionExtra!!.longDescription,
                    promotionExtra!!.promotionEndAt,
                    promotionExtra!!.promotionStartAt
                )
            }

            bannerExtra != null -> {
                viewModel.loadRedeemDetail(bannerExtra!!.id)
                promotionId = bannerExtra!!.id
                loadBannerImage(bannerExtra!!.imageUrl)
                bindPromotionDetails(
                    bannerExtra!!.title,
                    bannerExtra!!.longDescription,
                    bannerExtra!!.promotionEndAt,
                    bannerExtra!!.promotionStartAt
                )
            }
        }
        // Action 4 hides both the code text and the button, whichever branch ran; bindRedemption
        // also checks action 4, so the code text stays hidden when later responses arrive.
        if(promotionExtra?.action==4){
            (findViewCached(ViewIds.tvPromoCode)!! as TextView).gone()
            (findViewCached(ViewIds.btGetGode)!! as Button ).gone()
        }
        // Observers are attached after the load is requested; LiveData still delivers its latest
        // value to an observer once the activity is active, so a result that arrived first is not
        // lost.
        observeViewModel()
    }

    private fun loadBannerImage(imageUrl: String?) {
        // A null or empty URL leaves the banner untouched, and no placeholder is set.
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(this).load(imageUrl)
                .into(BackgroundTarget(this, findViewCached(ViewIds.ivBanner)))
        }
    }

    private fun openWebView(url: String?) {
        val intent = WebViewActivity.createIntent(this, "Promotion", "promotion", url)
        startActivity(intent)
    }


    /**
     * Glide target that puts the loaded drawable on the banner view's background rather than its
     * image content; its clear and failure callbacks do nothing, so a failed load leaves the
     * current background in place.
     */
    private class BackgroundTarget(
        private val activity: RedeemActivity,
        view: View?
    ) :
        CustomViewTarget<ImageView, Drawable>(
            view as ImageView
        ) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Looks the banner view up again through the activity's cache, which returns the same
            // view this target was built with once it has been cached.
            val back: Drawable = resource
            (activity.findViewCached(ViewIds.ivBanner) as ImageView).background = back
        }

        protected override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    }

    private fun observeViewModel() {
        // Drives the activity's loading indicator from the view model's flag.
        viewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading) showLoading() else hideLoading()
        }

        // The initial detail and redeem results share one binder; any status other than SUCCESS is
        // ignored, so an error leaves the screen as it was.
        viewModel.redeemDetailLiveData.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    bindRedemption(response.data as RedeemEntity?)
                }
                else -> {}
            }
        }

        viewModel.redeemResultLiveData.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    bindRedemption(response.data as RedeemEntity?)
                }
                else -> {}
            }
        }


    }


    /**
     * Handles a confirmed redeem from the dialog by requesting the promotion detail for the id the
     * dialog was built with.
     */
    override fun onRedeem(promotionId: Int) {
        viewModel.loadPromotionDetail(promotionId)
    }

    //  ───────────────────────────────────────────────────────────────
    //  Data Binding Helpers
    //  ───────────────────────────────────────────────────────────────
    // Updates the promo code text and the get-code button from the redemption state
    private fun bindRedemption(data: RedeemEntity?) {
        // The click handler is rebuilt on each bind. It marks the click so that an offer link in a
        // later response opens. For action 3 it asks for confirmation first; other actions request
        // the redemption straight away.
        fun handleGetCodeClick(view: View) {
            redeemClicked = true
            if (promotionExtra?.action == 3) {
                ConfirmRedeemDialog(promotionId, this, this).show()
            } else {
                viewModel.loadPromotionDetail(promotionId)
            }
        }

        // Hides the loading indicator even if the loading LiveData has not yet reported false.
        hideLoading()

        // Sets only the visibility of the code-count text from the remaining count. For example,
        // "5" shows it unless the action is 4, "15" hides it, and an empty or null count hides it.
        when {
            data == null -> {}

            // No "left" number
            data.numberOfRedemptionCodesLeftUnredeemed.isNullOrEmpty() -> {
                (findViewCached(ViewIds.tvPromoCode)!! as TextView).gone()
            }

            data.numberOfRedemptionCodesLeftUnredeemed.toInt() <11-> {
                if (promotionExtra?.action != 4) {
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).show()
                }else{
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).gone()
                }
            }
            data.numberOfRedemptionCodesLeftUnredeemed.toInt() >10-> {
                (findViewCached(ViewIds.tvPromoCode)!! as TextView).gone()
            }
        }

        when {
            // Only the first matching branch runs, so an offer-link code is handled before any
            // plain-code or quota case. A code that starts with the fixed offer-link prefix keeps
            // the button enabled and, once the user has tapped it, opens the link.
            data!=null&& !data.myRedemptionCode.isNullOrEmpty() && data.myRedemptionCode.startsWith(
                "https://offers.grab.com/"
            ) ->{
                // Offer link: open it once the user has asked for a code
                buttonVisible = true
                (findViewCached(ViewIds.btGetGode)!! as Button).enable()
                if(redeemClicked){
                    openWebView(data.myRedemptionCode)
                }
            }
            data!=null&&data.numberOfRedemptionCodesLeftUnredeemed.isNullOrEmpty() &&  !data.myRedemptionCode.isNullOrEmpty() && data.myRedemptionCode.startsWith(
                "https://offers.grab.com/"
            )  -> {
                buttonVisible = true
                (findViewCached(ViewIds.btGetGode)!! as Button).enable()
                (findViewCached(ViewIds.tvPromoCode)!! as TextView).setText(R.string.promotion_code_generated)
                (findViewCached(ViewIds.btGetGode)!! as Button).setText(R.string.promotion_button)
            }

            // An empty count with a non-link code present means the user already holds a code, so
            // the button is disabled. Action 3 shows the generated-code message; other actions
            // restyle the button to show the code itself in black.
            data!=null&&data.numberOfRedemptionCodesLeftUnredeemed.isNullOrEmpty() &&  data.myRedemptionCode.isNullOrEmpty().not()  -> {
                (findViewCached(ViewIds.btGetGode)!! as Button).disable()
                if(promotionExtra?.action==3){
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).setText(R.string.promotion_code_generated)
                    (findViewCached(ViewIds.btGetGode)!! as Button).setText(resources.getString(R.string.promotion_code_generated))
                }else{
                    val background = ContextCompat.getDrawable(this, R.drawable.promotion_generated_code_bg)
                    (findViewCached(ViewIds.btGetGode)!! as Button).background = background
                    (findViewCached(ViewIds.btGetGode)!! as Button).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                    (findViewCached(ViewIds.btGetGode)!! as Button).setText(data.myRedemptionCode)
                }


            }

            // The exact string "0" with no code disables the button. Action 2 labels it get code
            // and other actions label it redeem in store; both show the count text, for example
            // "0" left.
            data != null && data.numberOfRedemptionCodesLeftUnredeemed.equals("0") && data.myRedemptionCode.isNullOrEmpty() -> {
                // No quota left and no code
                if(promotionExtra?.action==2){
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).text = getString(R.string.promotion_code_left, data.numberOfRedemptionCodesLeftUnredeemed)
                    (findViewCached(ViewIds.btGetGode)!! as Button).setText(R.string.action_get_code)
                    (findViewCached(ViewIds.btGetGode)!! as Button).disable()
                }else{
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).text = getString(R.string.promotion_code_left, data.numberOfRedemptionCodesLeftUnredeemed)
                    (findViewCached(ViewIds.btGetGode)!! as Button).setText(R.string.action_redeem_in_store)
                    (findViewCached(ViewIds.btGetGode)!! as Button).disable()
                }
            }

            // Any count other than "0", including null, with no code yet enables the
            // redeem-in-store button and shows the count.
            data != null && data.numberOfRedemptionCodesLeftUnredeemed != "0" && data.myRedemptionCode.isNullOrEmpty() -> {
                // Has quota and no generated code
                (findViewCached(ViewIds.tvPromoCode)!! as TextView).text = getString(R.string.promotion_code_left, data.numberOfRedemptionCodesLeftUnredeemed)
                (findViewCached(ViewIds.btGetGode)!! as Button).setText(R.string.action_redeem_in_store)
                (findViewCached(ViewIds.btGetGode)!! as Button).enable()
            }

            data != null && !data.numberOfRedemptionCodesLeftUnredeemed.isNullOrEmpty() && data.myRedemptionCode.isNullOrEmpty() -> {
                // Has limited codes left
                if(data.numberOfRedemptionCodesLeftUnredeemed.toInt() <= 1){
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).text = getString(R.string.promotion_code_left, data.numberOfRedemptionCodesLeftUnredeemed)
                }else{
                    (findViewCached(ViewIds.tvPromoCode)!! as TextView).text = getString(R.string.promotion_codes_left, data.numberOfRedemptionCodesLeftUnredeemed)
                }

                (findViewCached(ViewIds.btGetGode)!! as Button).enable()
            }
        }


        // Bind click
        (findViewCached(ViewIds.btGetGode)!! as Button).setOnClickListener { handleGetCodeClick(it) }
    }

    private fun bindPromotionDetails(
        title: String?,
        description: String?,
        endAt: String?,
        startAt: String?
    ) {
        (findViewCached(ViewIds.tvTitle)!! as TextView).text = title
        // API 24 and above use the platform parser in compact mode; older versions go through
        // HtmlCompat in legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (findViewCached(ViewIds.tvDescription)!! as TextView).text = Html.fromHtml(description ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            (findViewCached(ViewIds.tvDescription)!! as TextView).text = HtmlCompat.fromHtml("$description", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Chooses the date text from which ends are present. Neither gives "-". End only gives
        // "Till <end>", or "On <end>" for action 4. Start only gives "<start>-", and both give
        // "<start> - <end>", each date formatted as dd MMM yyyy.
        val dateText = when {
            startAt.isNullOrEmpty() && endAt.isNullOrEmpty() ->
                "-"

            startAt.isNullOrEmpty() && endAt.isNullOrEmpty().not() ->
                if(promotionExtra?.action!=4){
                    "Till " +
                            displayDateFormat.format(isoDateFormat.parse(endAt)!!)}
                else "On "+ displayDateFormat.format(isoDateFormat.parse(endAt)!!)

            startAt.isNullOrEmpty().not() && endAt.isNullOrEmpty() ->
                 displayDateFormat.format(isoDateFormat.parse(startAt)!!) + "-"

            // Range format: start - end
            else ->
                "" +
                        displayDateFormat.format(isoDateFormat.parse(startAt!!)!!) +
                        " - "+
                        displayDateFormat.format(isoDateFormat.parse(endAt!!)!!)
        }

        (findViewCached(ViewIds.tvDate)!! as TextView).text = dateText

    }

    //  ───────────────────────────────────────────────────────────────
    //  Utilities
    //  ───────────────────────────────────────────────────────────────

    private val bannerExtra: PromotionSpecialBannerItems?
        get() = if (intent.getParcelableExtra<Parcelable>(EXT_BANNER) != null) {
            // Read again from the intent on every access rather than stored, and cast to the
            // banner type.
            intent.getParcelableExtra<Parcelable>(EXT_BANNER)!! as PromotionSpecialBannerItems
        } else null

    private val promotionExtra: PromotionItems?
        get() = if (intent.getParcelableExtra<Parcelable>(EXT_PROMO) != null) {
            intent.getParcelableExtra<Parcelable>(EXT_PROMO)!! as PromotionItems
        } else null

    private val typeExtra: String
        get() = if (intent.getStringExtra(EXT_TYPE) != null) {
            // A missing type falls back to an empty string, which never equals "Promotion".
            intent.getStringExtra(EXT_TYPE)!!
        } else ""

    //  ───────────────────────────────────────────────────────────────
    //  Lifecycle
    //  ───────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, whose view lookups would otherwise find nothing.
        setContentView(R.layout.activity_redeem)
        initView()
    }

    /**
     * Returns the cached view, or looks it up and caches it; a null lookup is not cached, so a
     * missing id is searched for again on each call.
     */
    fun findViewCached(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
