/*
 * Builds the support screen: feedback and onboarding entries, each with a text and an icon
 * trigger, plus an FAQ list loaded through the injected SupportInteractor. The FAQ request starts
 * in onViewCreated, passes through subscribeIoObserveMain and withLoadingAndErrors(this), and its
 * result becomes section labels and question rows appended to llFaqContainer. Each row opens its
 * answer in WebViewActivity in English or Chinese, chosen from the default locale's display
 * language. Analytics events are flushed on pause and on destroy.
 */
package app.joblist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.FaqEntity
import com.zenlenix.hcs.entity.FaqSectionEntity
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.FeedbackActivity
import com.zenlenix.hcs.view.activity.OnBoardingActivity
import com.zenlenix.hcs.view.activity.WebViewActivity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.interactor.SupportInteractor
import app.tracking.AnalyticsHelper
import app.util.inflateView
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import io.reactivex.disposables.Disposable
import java.util.Locale
import javax.inject.Inject

class SupportFragment2 : ToolbarFragment() {

    private var viewCreated = false

    /**
     * Holds the FAQ subscription so onDestroyView can dispose it; replaced on every onViewCreated.
     */
    private var faqDisposable: Disposable? = null

    private lateinit var mixpanel: MixpanelAPI
    /**
     * Must be injected before onViewCreated, which calls it directly; an uninjected lateinit
     * throws there.
     */
    @Inject
    lateinit var supportInteract: SupportInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container, in which case the fragment has no view and
        // onViewCreated is not called.
        return container?.inflateView(R.layout.fragment_support)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        setTitle(R.string.action_support)
        // The text and the icon of each entry get separate handlers that behave identically.
        requireView().findViewById<TextView>(ViewIds.tvFeedback).setOnClickListener { openFeedback(it) }
        requireView().findViewById<ImageView>(ViewIds.ivFeedback).setOnClickListener { openFeedbackFromIcon(it) }
        requireView().findViewById<TextView>(ViewIds.tvOnboarding).setOnClickListener { openOnboarding(it) }
        requireView().findViewById<ImageView>(ViewIds.ivOnboarding).setOnClickListener { openOnboardingFromIcon(it) }
        // The request is disposed in onDestroyView, so populateFaq only runs while the view exists.
        faqDisposable = supportInteract.getFaqSections()
                .subscribeIoObserveMain()
                .withLoadingAndErrors(this)
                .doOnSuccess {
                    populateFaq(it)
                }
                .subscribe()
        AnalyticsHelper.trackEvent(mixpanel, "support_view")
    }

    /**
     * Appends to the container in list order: for each section a label view, then one row per
     * question beneath it. Rows are only appended, never cleared, and an empty list adds nothing.
     */
    private fun populateFaq(list: List<FaqSectionEntity>) {
        list.forEach {
            val tvSectionLabel = requireView().findViewById<LinearLayout>(ViewIds.llFaqContainer).inflateView(R.layout.include_settings_section_label) as TextView
            requireView().findViewById<LinearLayout>(ViewIds.llFaqContainer).addView(tvSectionLabel)
            // Any display language other than English falls back to the Chinese texts
            val questionCategory = if (Locale.getDefault().displayLanguage.equals("English"))
                (it.categoryLabel)
            else ((it.categoryLabelChinese))

            // The chosen category label also becomes the web view title when a question is opened.
            tvSectionLabel.text = questionCategory
            it.questionsAndAnswers.forEach { item ->
                requireView().findViewById<LinearLayout>(ViewIds.llFaqContainer)
                        .inflateView(R.layout.include_settings_item_with_arrow).let {
                            // The same language test as for the label picks the question text and
                            // click handler. For example, an en_US default gives the display
                            // language English and English texts, while a de_DE default gives
                            // Deutsch and Chinese texts.
                            if (Locale.getDefault().displayLanguage.equals("English")) {
                                it.findViewById<TextView>(ViewIds.tvItemLabel).text = item.question.english
                                it.setOnClickListener { openEnglishFaq(questionCategory, item, it) }
                                requireView().findViewById<LinearLayout>(ViewIds.llFaqContainer).addView(it)
                            } else {
                                it.findViewById<TextView>(ViewIds.tvItemLabel).text = item.question.chinese
                                it.setOnClickListener { openChineseFaq(questionCategory, item, it) }
                                requireView().findViewById<LinearLayout>(ViewIds.llFaqContainer).addView(it)

                            }
                        }

            }

        }
    }

    /**
     * Opens the answer page with the category as title, the English question as subtitle and the
     * English answer URL.
     */
    private fun openEnglishFaq(title: String, faq: FaqEntity, clickedItem: View) {
        startActivity(WebViewActivity.createIntent(clickedItem.context, title, faq.question.english, faq.answerUrl.english))
    }

    /**
     * Chinese counterpart of openEnglishFaq, taking the question and answer URL in Chinese.
     */
    private fun openChineseFaq(title: String, faq: FaqEntity, clickedItem: View) {
        startActivity(WebViewActivity.createIntent(clickedItem.context, title, faq.question.chinese, faq.answerUrl.chinese))
    }

    private fun openFeedback(clickedItem: View) {
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun openFeedbackFromIcon(clickedItem: View) {
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun openOnboarding(clickedItem: View) {
        // Both onboarding handlers build the same intent, with TO_GO_ONBOARD set to
        // SupportFragment and an empty password extra.
        val intent = Intent(context, OnBoardingActivity::class.java)
        intent.putExtra("TO_GO_ONBOARD", "SupportFragment")
        intent.putExtra("password", "")
        startActivity(intent)
    }

    private fun openOnboardingFromIcon(clickedItem: View) {
        val intent = Intent(context, OnBoardingActivity::class.java)
        intent.putExtra("TO_GO_ONBOARD", "SupportFragment")
        intent.putExtra("password", "")
        startActivity(intent)
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down, so a late FAQ result cannot reach requireView.
        faqDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Flushes queued analytics events, including support_view, when the screen leaves the
        // foreground; onDestroy flushes again.
        mixpanel.flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }

    companion object {

    }
}
