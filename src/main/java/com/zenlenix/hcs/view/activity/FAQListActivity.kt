/*
 * Shows a searchable list of FAQ sections, each rendered as a heading followed by a card of
 * clickable questions. onCreate loads the sections through SupportInteractor and keeps them in
 * `sections`, the full list that every search filters from. showSections rebuilds the whole
 * container from whatever list it is given: the full list, or the filtered copy that
 * searchSections builds from the search box text. Tapping a question opens FAQGuideActivity with
 * the heading, question and answer URL in the language chosen from the device locale.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import injection.BaseActivity
import app.interactor.SupportInteractor
import app.util.gone
import app.util.inflate
import app.util.show
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.FaqSectionEntity
import com.zenlenix.hcs.release.R
import javax.inject.Inject
import java.util.Locale

class FAQListActivity : BaseActivity() {

    @Inject
    lateinit var supportInteract: SupportInteractor

    /**
     * Maps view ids to views found by findCachedViewById; a LinkedHashMap keeps them in insertion
     * order.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Full unfiltered list from the last successful load; it stays empty until then, so a search
     * typed before loading finishes matches nothing.
     */
    var sections: List<FaqSectionEntity> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs_list)
        setupToolbar(R.string.title_faqs)
        setupSearch()
        // The list is stored before it is drawn so that clearing the search box later can redraw
        // the full list from `sections`.
        supportInteract.getFaqSections().subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess {
                sections = it
                showSections(it, false)
            }
            .subscribe()
    }

    /**
     * Rebuilds the FAQ container from scratch on every call, so the previous results never pile
     * up. `searching` only matters for an empty list: the no-result label is shown while a query
     * is active and hidden otherwise, for example before loading finishes.
     */
    private fun showSections(sections: List<FaqSectionEntity>, searching: Boolean) {

        val layout = findCachedViewById<LinearLayout>(ViewIds.llFaqContainer)
        // Clears views from the previous call, because each keystroke redraws the list.
        layout.removeAllViews()

        if (sections.isNotEmpty()) {
            val label = findCachedViewById<TextView>(ViewIds.tvEmptyResult)
            label.gone()

            for (section in sections) {
                // Headings use the English label only when the locale's display language is
                // exactly "English"; any other locale gets the Chinese label.
                val heading =
                    if (Locale.getDefault().displayLanguage == "English") {
                        section.categoryLabel
                    } else {
                        section.categoryLabelChinese
                    }


                // The title view is inflated from the container but added separately, so it sits
                // above this section's card.
                val titleLabel = findCachedViewById<LinearLayout>(ViewIds.llFaqContainer).inflate(R.layout.faq_title_item) as TextView
                findCachedViewById<LinearLayout>(ViewIds.llFaqContainer).addView(titleLabel)
                titleLabel.text = heading

                // Each section's questions share one card with side margins of dimen_16 and
                // vertical margins of dimen_3.
                val containerLayout = CardView(this)
                val containerParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                containerParam.setMargins(
                    resources.getDimensionPixelSize(R.dimen.dimen_16),
                    resources.getDimensionPixelSize(R.dimen.dimen_3),
                    resources.getDimensionPixelSize(R.dimen.dimen_16),
                    resources.getDimensionPixelSize(R.dimen.dimen_3)
                )

                containerLayout.apply {
                    layoutParams = containerParam
                    radius = 0f
                    cardElevation = 3F
                }


                val listLayout = LinearLayout(this)
                val listParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                listLayout.apply {
                    layoutParams = listParam
                    orientation = LinearLayout.VERTICAL
                }

                for ((index, item) in section.questionsAndAnswers.withIndex()) {

                    // Inflated with attachToRoot false so the layout params come from listLayout,
                    // and then added explicitly below.
                    val itemLayout = LayoutInflater.from(this).inflate(R.layout.faq_items, listLayout, false)

                    if (Locale.getDefault().displayLanguage == "English") {
                        itemLayout.findViewById<TextView>(ViewIds.tvQuestion).setText(item.question.english)
                        // The click captures this item's heading, question and answer URL, so each
                        // row opens its own guide page.
                        itemLayout.findViewById<RelativeLayout>(ViewIds.rlQuestionItem).setOnClickListener { view ->
                            startActivity(
                                FAQGuideActivity.newIntent(
                                    view.context,
                                    heading, item.question.english, item.answerUrl.english
                                )
                            )
                        }

                        // Only the last question hides its divider; for a section with 3
                        // questions, indexes 0 and 1 show one and index 2 does not.
                        if (index == section.questionsAndAnswers.size - 1) {
                            itemLayout.findViewById<View>(ViewIds.viewDivider).gone()
                        } else {
                            itemLayout.findViewById<View>(ViewIds.viewDivider).show()
                        }

                        listLayout.addView(itemLayout)

                    } else {
                        itemLayout.findViewById<TextView>(ViewIds.tvQuestion).setText(item.question.chinese)
                        itemLayout.findViewById<RelativeLayout>(ViewIds.rlQuestionItem).setOnClickListener { view ->
                            startActivity(
                                FAQGuideActivity.newIntent(
                                    view.context,
                                    heading, item.question.chinese, item.answerUrl.chinese
                                )
                            )
                        }

                        if (index == section.questionsAndAnswers.size - 1) {
                            itemLayout.findViewById<View>(ViewIds.viewDivider).gone()
                        } else {
                            itemLayout.findViewById<View>(ViewIds.viewDivider).show()
                        }

                        listLayout.addView(itemLayout)

                    }
                }
                containerLayout.addView(listLayout)
                findCachedViewById<LinearLayout>(ViewIds.llFaqContainer).addView(containerLayout)

            }

        } else {
            if (searching) {
                val label = findCachedViewById<TextView>(ViewIds.tvEmptyResult)
                label.show()
            } else {
                val label = findCachedViewById<TextView>(ViewIds.tvEmptyResult)
                label.gone()
            }
        }
    }

    /**
     * Every text change triggers a full redraw; whitespace-only input counts as empty and restores
     * the full list.
     */
    private fun setupSearch() {
        val search = findCachedViewById<EditText>(ViewIds.edtSearch)
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    showSections(searchSections(s.toString().trim()), true)
                } else {
                    showSections(sections, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    /**
     * Returns new FaqSectionEntity copies holding only the matching questions, and leaves
     * `sections` untouched. The language is taken from the locale language code "zh", not from the
     * display name that showSections uses.
     */
    private fun searchSections(query: String): List<FaqSectionEntity> {
        val results = arrayListOf<FaqSectionEntity>()

        for (section in sections) {
            val questions = if (Locale.getDefault().language == "zh") {
                // When the section label matches, the filter keeps every question, because the
                // label check is true for each item.
                section.questionsAndAnswers.filter {
                    section.categoryLabelChinese.contains(query, ignoreCase = true) ||
                        it.question.chinese.contains(query, ignoreCase = true)
                }
            } else {
                section.questionsAndAnswers.filter {
                    section.categoryLabel.contains(query, ignoreCase = true) ||
                        it.question.english.contains(query, ignoreCase = true)
                }
            }

            if (Locale.getDefault().language == "zh") {
                // For example, the query "pay" keeps a section labelled "Payments" with all of its
                // questions, and keeps a section labelled "Account" with only its questions that
                // contain "pay". A section with neither kind of match is dropped.
                if (section.categoryLabelChinese.contains(query, ignoreCase = true) || questions.isNotEmpty()) {
                    results.add(
                        FaqSectionEntity(
                            section.categoryLabel,
                            section.categoryLabelChinese,
                            questions
                        )
                    )
                }
            } else {
                if (section.categoryLabel.contains(query, ignoreCase = true) || questions.isNotEmpty()) {
                    results.add(
                        FaqSectionEntity(
                            section.categoryLabel,
                            section.categoryLabelChinese,
                            questions
                        )
                    )
                }
            }
        }

        return results
    }

    // Looks up a view by id, remembering views that were found
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        // Only views that were found are cached, so an id that is missing is looked up again on
        // each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

}
