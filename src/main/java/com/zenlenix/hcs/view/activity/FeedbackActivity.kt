/*
 * Collects a rating and free-text feedback and sends them through SupportInteractor. The rating is
 * held by both a SeekBar and a RadioGroup, and their listeners copy each change into the other
 * control so the two stay in step. The submit button is enabled only while the feedback text is
 * non-empty. After a successful send the form is reset and a ViewSwitcher moves to its next view;
 * pressing back steps it to the previous view.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.ViewSwitcher
import injection.BaseActivity
import app.interactor.SupportInteractor
import app.security.SimpleTextWatcher
import app.util.disable
import app.util.enable
import app.util.withLoadingAndErrors
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import javax.inject.Inject

class FeedbackActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    @Inject
    lateinit var supportInteract: SupportInteractor

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setupToolbar(R.string.feedback_page_title)
        findCachedViewById<SeekBar>(ViewIds.sbRating).setOnSeekBarChangeListener(this)
        findCachedViewById<RadioGroup>(ViewIds.rgRating).setOnCheckedChangeListener(this)
        findCachedViewById<Button>(ViewIds.btSubmitFeedback).setOnClickListener {
            submitFeedback()
        }
        findCachedViewById<EditText>(ViewIds.edtFeedback).addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The button stays enabled while any feedback text remains.
                if (!s.isNullOrEmpty()) {
                    findCachedViewById<Button>(ViewIds.btSubmitFeedback).enable()
                } else {
                    findCachedViewById<Button>(ViewIds.btSubmitFeedback).disable()
                }
            }
        })
    }

    /**
     * For example, if the seek bar max were 4 and progress were 1, the rating sent would be (4 -
     * 1) / 4 * 100 = 75, so the leftmost position gives 100.
     */
    private fun submitFeedback() {
        // Rating as a percentage, inverted from the seek bar position
        supportInteract.sendFeedback(
            rating = ((findCachedViewById<SeekBar>(ViewIds.sbRating).max - findCachedViewById<SeekBar>(ViewIds.sbRating).progress).toFloat() / findCachedViewById<SeekBar>(ViewIds.sbRating).max) * 100,
            feedback = findCachedViewById<EditText>(ViewIds.edtFeedback).text.toString()
        )
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess {
                resetForm()
            }
            .subscribe()
    }

    private fun resetForm() {
        // Moving the bar back to position 2 also checks the matching radio button through
        // onProgressChanged.
        findCachedViewById<SeekBar>(ViewIds.sbRating).progress = 2
        findCachedViewById<EditText>(ViewIds.edtFeedback).text.clear()
        // Switches the ViewSwitcher to its next child, which onBackPressed reverses with
        // showPrevious.
        findCachedViewById<ViewSwitcher>(ViewIds.vsFeedback).showNext()
    }

    // Looks up a view by id, remembering views that were found
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    override fun onBackPressed() {
        super.onBackPressed()
        findCachedViewById<ViewSwitcher>(ViewIds.vsFeedback).showPrevious()
    }

    /**
     * Position p maps to child index p * 2, so position 2 checks the child at index 4.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Radio buttons occupy every second child of the group
        (findCachedViewById<RadioGroup>(ViewIds.rgRating).getChildAt(progress * 2) as RadioButton).isChecked = true
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Reverses the mapping in onProgressChanged: the checked button's child index divided by 2
        // gives the seek bar position, so index 4 gives position 2.
        findCachedViewById<SeekBar>(ViewIds.sbRating).progress =
            findCachedViewById<RadioGroup>(ViewIds.rgRating).indexOfChild(findCachedViewById<RadioGroup>(ViewIds.rgRating).findViewById(checkedId)) / 2
    }
}
