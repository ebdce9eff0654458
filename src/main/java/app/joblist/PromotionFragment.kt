/*
 * Shows the promotions list and a company pairing section through PromotionAdapter, fed by
 * PromotionViewModel. On view creation it builds the adapter and asks the view model for
 * promotions and the new-promotion count. It then observes pairing status, pairing result and
 * promotions, and pushes each into the adapter. Row taps come back through PromotionListener to
 * open a web page or a redeem screen, while pairing events from CompanyPairingView go to the view
 * model or the host listener. Mixpanel records a view event and is flushed on pause and destroy.
 */
package app.joblist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.PromotionAdapter
import app.contracts.UserManager
import app.tracking.AnalyticsHelper
import app.viewmodel.PromotionViewModel
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.PromotionResponse
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PromotionEntity
import com.zenlenix.hcs.ui.model.PromotionItems
import com.zenlenix.hcs.ui.model.PromotionSpecialBannerItems
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.view.activity.RedeemActivity
import com.zenlenix.hcs.view.activity.WebViewActivity
import joblist.PromotionViewHolder
import javax.inject.Inject
import com.mixpanel.android.mpmetrics.MixpanelAPI

class PromotionFragment : ToolbarFragment(), PromotionViewHolder.PromotionListener,
    CompanyPairingView.PairingEventListener {

    private lateinit var promotionAdapter: PromotionAdapter
    private lateinit var promotionViewModel: PromotionViewModel
    /**
     * Becomes true in setupRecycler, so callers can tell whether the view and adapter have been
     * set up.
     */
    var isInitialized = false
        private set

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var userManager: UserManager
    private lateinit var mixpanel: MixpanelAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so it survives view recreation.
        promotionViewModel = ViewModelProvider(this, viewModelFactory).get(PromotionViewModel::class.java)
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the fragment instance across configuration changes; the view is still rebuilt each
        // time.
        retainInstance = true
        return inflater.inflate(
            R.layout.fragment_promotion, container,
            false
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecycler must run before observePromotionData, because the observers write straight
        // into promotionAdapter.
        setupRecycler()
        // Loads start before observation, and the observers still receive the results because
        // LiveData hands its latest value to a new observer.
        promotionViewModel.loadPromotions()
        promotionViewModel.loadNewPromotionCount()
        observePromotionData()
        AnalyticsHelper.trackEvent(mixpanel,
            "promotions_view")
    }

    /**
     * Events are flushed on pause and again on destroy, so queued events are sent before the
     * screen goes away.
     */
    override fun onPause() {
        super.onPause()
        mixpanel.flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUnpairConfirmed() {
        // Unpairing here only hides the host's progress.
        listener?.hideProgress()
    }

    /**
     * Reject asks the view model to unpair, while approve only refreshes the pairing state.
     */
    override fun onRejectConfirmed() = promotionViewModel.unpair()

    override fun onApproveRequested(companyName: String) =
        promotionViewModel.refreshPairing()

    override fun onWebUrlClick(weburl: String?) {
        // Null or empty URLs are ignored.
        if (!weburl.isNullOrEmpty()) {
            val intent = WebViewActivity.createIntent(
                requireContext(),
                "Promotion", "promotion", weburl
            )
            startActivity(intent)
        }
    }

    override fun onPromotionDetailClick(
        item: PromotionItems?,
        specialbaner: PromotionSpecialBannerItems?
        , type: String
    ) {
        // A special banner wins when both are given; with neither, nothing opens.
        if (specialbaner != null) {
            val intent = RedeemActivity.createSpecialBannerIntent(
                requireContext(),
                specialbaner, type
            )
            startActivity(intent)
        } else if (item != null) {
            val intent = RedeemActivity.createItemIntent(requireContext(), item, type)
            startActivity(intent);
        }
    }


    private fun setupRecycler() {

        setTitle(R.string.action_promotion)
        // Services are connected here, once per view creation, along with the adapter setup.
        promotionViewModel.connectServices()
        isInitialized = true
        // This fragment is passed as both the promotion listener and the pairing listener.
        promotionAdapter = PromotionAdapter(this, userManager,this)
        requireView().findViewById<RecyclerView>(ViewIds.promotionRecycler).run {
            layoutManager = LinearLayoutManager(context)
            adapter = promotionAdapter
        }
    }

    private fun showPromotions(promotions: PromotionEntity) {
        promotionAdapter.setPromotions(promotions.promotions, promotions)
    }

    private fun observePromotionData() {
        // Count updates are observed but not used here.
        promotionViewModel.newPromotionCount.observe(viewLifecycleOwner){
        }

        promotionViewModel.pairedStatus.observe(viewLifecycleOwner,
            { updateAdapterItem(it) })

        // The data is cast to CompanyPairingEntity? and may be null when it reaches the adapter.
        promotionViewModel.pairingResult.observe(viewLifecycleOwner,
            { pairingResponse ->
                promotionAdapter.showPairing(pairingResponse.data as CompanyPairingEntity?)
            })

        promotionViewModel.promotions.observe(viewLifecycleOwner,
            Observer<PromotionResponse<PromotionEntity>> { promotion ->
                if (promotion != null) {
                    // Null results and statuses other than SUCCESS or ERROR are ignored. Errors
                    // are only logged, so the list keeps what it last showed.
                    when (promotion.status) {
                        Status.ERROR -> {
                           Log.e("show in error","error in promotion")
                        }
                        Status.SUCCESS -> (promotion.data as PromotionEntity?)?.let {
                                promotinoentity -> showPromotions(promotinoentity)
                        }
                        else -> {}
                    }
                }
            })
    }

     private fun updateAdapterItem(count:Int){
         // The count from pairedStatus is passed to the adapter unchanged.
         promotionAdapter.setPairedStatus(count)
    }


    companion object {
        fun newInstance() = PromotionFragment()
    }
}
