/*
 * Shows a support screen with an onboarding card, a feedback form, a dialable phone number and an
 * FAQ card, and records a "support_view" analytics event once its view exists. Views are found by
 * id through findView, which caches each hit until clearViews empties the cache on view
 * destruction. Listeners are bound in onViewCreated after the layout is inflated. Submitting sends
 * the typed text through SupportInteractor; on success a message is shown and the field is
 * cleared.
 */
package app.joblist

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.interactor.SupportInteractor
import app.tracking.AnalyticsHelper
import dialog.DialogHelper
import app.security.SimpleTextWatcher
import app.util.disable
import app.util.enable
import app.util.inflateView
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import io.reactivex.disposables.Disposable

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.FAQListActivity
import com.zenlenix.hcs.view.activity.OnBoardingActivity

import java.util.Locale

import javax.inject.Inject

class SupportFragment : ToolbarFragment() {

    companion object {
        fun create() = SupportFragment()

        /** Onboarding opened from here has closed; this screen shows again as it was left. */
        fun onOnboardingFinished() {}
    }

    private lateinit var mixpanel: MixpanelAPI
    @Inject lateinit var supportInteract: SupportInteractor

    /**
     * Becomes true in onViewCreated; nothing here sets it back to false.
     */
    var ready = false

    /**
     * Holds views of the current layout, so it must be emptied in onDestroyView or a recreated
     * layout would get stale views.
     */
    private val viewCache =  mutableMapOf<Int, View>()

    /**
     * Kept so onDestroyView can dispose a pending request before its success handler touches views
     * that no longer exist.
     */
    private var feedbackDisposable: Disposable? = null

    /**
     * Must run after inflation: before that, findView returns null and each cast throws.
     */
    private fun bindListeners() {
        (findView(ViewIds.cvOnBoarding) as CardView).setOnClickListener { openOnBoarding(it) }
        (findView(ViewIds.btSubmitFeedback) as Button).setOnClickListener { onSubmitClick(it) }
        (findView(ViewIds.etFeedback) as EditText).movementMethod = ScrollingMovementMethod()
        (findView(ViewIds.etFeedback) as EditText).addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Enables the button while the field holds any text and disables it when empty.
                if (!s.isNullOrEmpty()) enable(findView(ViewIds.btSubmitFeedback) as Button) else disable(findView(ViewIds.btSubmitFeedback) as Button)
            }
        })
        (findView(ViewIds.tvPhoneNumber) as TextView).setOnClickListener { dialSupport(it) }
        (findView(ViewIds.cvFaq) as CardView).setOnClickListener { openFaq(it) }
    }

    private fun openOnBoarding(view: View) {
        val intent = Intent(context, OnBoardingActivity::class.java)
        intent.putExtra("TO_GO_ONBOARD", "SupportFragment")
        intent.putExtra("password", "")
        startActivity(intent)
    }

    private fun onSubmitClick(view: View) {
        submitFeedback()
    }

    private fun dialSupport(view: View) {
        val number = (findView(ViewIds.tvPhoneNumber) as TextView).text.toString().trim()
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; trim
        // keeps stray spaces out of the URI.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun openFaq(view: View) {
        startActivity(Intent(context, FAQListActivity::class.java))
    }

    private fun submitFeedback() {
        // Reads the field at tap time; each submit overwrites the stored subscription.
        feedbackDisposable = supportInteract.sendFeedback(0f, (findView(ViewIds.etFeedback) as EditText).text.toString())
                .subscribeIoObserveMain()
                .withLoadingAndErrors(this)
                .doOnSuccess { onFeedbackSent(it) }
                .subscribe()
    }

    private fun onFeedbackSent(result: Any?) {
        DialogHelper.showMessage(requireActivity(), getString(R.string.submitted))
        (findView(ViewIds.etFeedback) as EditText).setText("")
    }
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * A cached view is returned at once; otherwise the root view is searched and only a non-null
     * result is cached, so a missing id is searched on every call. It returns null when no view
     * exists yet.
     */
    fun findView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            getView()?.let {
                view = it.findViewById(id)
                view?.let { notNulLview -> viewCache[id] = notNulLview }
            }
        }
        return view
    }

    /**
     * Returns no view when container is null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            container?.inflateView(R.layout.new_fragment_support)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mixpanel= AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ready  = true
        setTitle(R.string.action_support)
        // For Chinese locales only, the label gets new wrap-content params with a -5 pixel right
        // margin, replacing whatever params the layout gave it.
        if (Locale.getDefault().language=="zh") {
            val llp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            llp.setMargins(0, 0, -5, 0)
            (findView(ViewIds.tvSupportLabel) as TextView).setLayoutParams(llp)
        }
        bindListeners()
        AnalyticsHelper.trackEvent(mixpanel, "support_view")
    }
    override fun onPause() {
        super.onPause()
        // Queued analytics events are sent on every pause and again in onDestroy.
        mixpanel.flush()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        feedbackDisposable?.dispose()
        clearViews()
    }
    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }
}
