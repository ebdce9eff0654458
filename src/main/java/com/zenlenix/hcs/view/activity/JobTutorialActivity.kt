/*
 * Walks the user through a job list tutorial, one page per value of currentPage, starting at 0.
 * The click handlers wired in onCreate change currentPage and then call showPage. showPage picks
 * that page's image, text and counter, and sets the visibility of the views that mock the job
 * list. At 9 or above it replaces the footer with the last page layout. Leaving goes through
 * finish: either a done event is tracked, or a confirm dialog is shown and then an exit event
 * reports the 1-based page. Queued Mixpanel events are flushed on pause and on destroy.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import injection.BaseActivity
import app.util.gone
import app.util.invisible
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import dialog.DialogHelper
import app.tracking.AnalyticsHelper
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView
import com.mixpanel.android.mpmetrics.MixpanelAPI
import java.util.Locale

class JobTutorialActivity : BaseActivity() {
    /**
     * Zero-based page index. Values 0 to 8 show the footer with image and text; 9 or more shows
     * the last page layout.
     */
    private var currentPage = 0
    /**
     * Page texts indexed by currentPage. showPage reads indexes 0 to 8, so the array needs at
     * least nine entries, and its size is the denominator of the page counter.
     */
    lateinit var textInfo: Array<String>

    private lateinit var mixpanel: MixpanelAPI

    /**
     * Image for each page index when the default language is en. Pages drawn by layout overlays
     * get a transparent drawable, and the raw entries are GIFs shown in the GifImageView.
     */
    private val pageImages = arrayOf(
            R.drawable.full_transparent,
            R.drawable.full_transparent,
            R.drawable.full_transparent,
            R.drawable.img_job_tutorial_5,
            R.raw.gif_job_tutorial_6,
            R.raw.gif_job_tutorial_7,
            R.raw.gif_job_tutorial_8,
            R.raw.gif_job_tutorial_9,
            R.drawable.full_transparent,
            R.drawable.full_transparent
    )

    /**
     * Same slots as pageImages, used for every language other than en, so both arrays must keep
     * the same length and order.
     */
    private val pageImagesChinese = arrayOf(
            R.drawable.full_transparent,
            R.drawable.full_transparent,
            R.drawable.full_transparent,
            R.drawable.img_job_tutorial_5_ch,
            R.raw.gif_job_tutorial_6_ch,
            R.raw.gif_job_tutorial_7_ch,
            R.raw.gif_job_tutorial_8_ch,
            R.raw.gif_job_tutorial_9_ch,
            R.drawable.full_transparent,
            R.drawable.full_transparent
    )

    /**
     * Suppresses the lint warning about locking the orientation, which the next lines do on
     * purpose.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Locks the screen to portrait while still following the sensor between normal and reverse
        // portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        setContentView(R.layout.activity_job_tutorial)

        mixpanel = AnalyticsHelper.getMixpanel(this)
        // Loaded before any showPage call, because both the page text and the counter depend on
        // it.
        textInfo = resources.getStringArray(R.array.job_tutorial_info)


        //First Switch Chinese change
        val first_switch_toggle= findViewById<CheckedTextView>(ViewIds.firstSwitchToggle)

        // The switch backgrounds use the Chinese drawable only for zh, whereas showPage chooses
        // images by testing for en.
        if(Locale.getDefault().language == "zh"){

            first_switch_toggle.background = ContextCompat.getDrawable(this, R.drawable.shift_switch_bgr_chinese);
        }
        else{

            first_switch_toggle.background = ContextCompat.getDrawable(this, R.drawable.shift_switch_bgr);
        }

        //Second Switch Chinese change
        val second_switch_toggle= findViewById<CheckedTextView>(ViewIds.secondSwitchToggle)

        if(Locale.getDefault().language == "zh"){

            second_switch_toggle.background = ContextCompat.getDrawable(this, R.drawable.shift_switch_bgr_chinese);
        }
        else{

            second_switch_toggle.background = ContextCompat.getDrawable(this, R.drawable.shift_switch_bgr);
        }

        findViewById<Button>(ViewIds.btnDone).setOnClickListener {
            onDoneClicked(it)
        }

        findViewById<ImageView>(ViewIds.ivFinish).setOnClickListener {
            onFinishClicked(it)
        }

        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            onBackClicked(it)
        }

        findViewById<ImageView>(ViewIds.ivExit).setOnClickListener {
            onExitClicked(it)
        }

        // Tapping the second switch only advances the tutorial from page 1; on any other page
        // onSecondPageNext ignores it.
        findViewById<CheckedTextView>(ViewIds.secondSwitchToggle).setOnClickListener {
            onSecondPageNext(it)
        }

        findViewById<Button>(ViewIds.btnThirdPageNext).setOnClickListener {
            onThirdPageNext(it)
        }

        findViewById<Button>(ViewIds.btnSkip).setOnClickListener {
            onSkipClicked(it)
        }

        // Sets the first page text without calling showPage. On API 24 and up the HTML keeps its
        // spans; below that, toString drops the styling and leaves plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(ViewIds.tvTutorialInfo).text = Html.fromHtml(getString(R.string.info_job_tutorial_1), Html.FROM_HTML_MODE_LEGACY)
        } else {
            findViewById<TextView>(ViewIds.tvTutorialInfo).text = Html.fromHtml(getString(R.string.info_job_tutorial_1)).toString()
        }

        findViewById<ImageView>(ViewIds.ivNext).setOnClickListener {
            onNextClicked(it)
        }

        findViewById<ImageView>(ViewIds.ivPrevious).setOnClickListener {
            onPreviousClicked(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sends the queued Mixpanel events before the activity is destroyed.
        mixpanel.flush()
    }

    override fun onPause() {
        super.onPause()

        // Flushing on pause too means events are not held while the app is in the background.
        mixpanel.flush()
    }

    override fun onBackPressed() {
        // On pages 0 to 8, back asks for confirmation first. From the last page it closes right
        // away and counts as done.
        if (currentPage < 9) {
            DialogHelper.showConfirmDialog(this, R.string.confirm_exit_tutorial_title, R.string.confirm_exit_tutorial_info,
                    R.string.action_exit, {
                onBackExitConfirmed(it)
            }, R.string.cancel)
        } else {
            super.onBackPressed()

            AnalyticsHelper.trackEvent(mixpanel, "joblist_tutorial_done")

            finish()
        }
    }

    private fun onNextClicked(view: View) {
        // The bound is pageImages.size (10), so from 9 one more tap gives 10, which showPage still
        // treats as the last page.
        if (currentPage < pageImages.size) {
            currentPage += 1

            showPage()
        }
    }

    private fun onPreviousClicked(view: View) {
        // Stops at 0, so the arrays are never read at a negative index.
        if (currentPage > 0) {
            currentPage -= 1

            showPage()
        }
    }

    private fun onBackClicked(view: View) {
        // Works the same as onPreviousClicked: steps back one page and stops at 0.
        if (currentPage > 0) {
            currentPage -= 1

            showPage()
        }
    }

    private fun onDoneClicked(view: View) {

        // Done and finish record the same event as back from the last page.
        AnalyticsHelper.trackEvent(mixpanel, "joblist_tutorial_done")

        finish()
    }

    private fun onFinishClicked(view: View) {

        AnalyticsHelper.trackEvent(mixpanel, "joblist_tutorial_done")

        finish()
    }

    private fun onExitClicked(view: View) {
        // The exit icon always asks for confirmation, whatever the page, unlike back on the last
        // page.
        DialogHelper.showConfirmDialog(this, R.string.confirm_exit_tutorial_title, R.string.confirm_exit_tutorial_info,
                R.string.action_exit, {
            onExitConfirmed(it)
        }, R.string.cancel)
    }

    private fun onExitConfirmed(view: View) {
        AnalyticsHelper.trackEventWithProps(mixpanel, "joblist_tutorial_exit", JSONObject().apply {
            // The page is reported 1-based: leaving from index 4 sends Exit on page 5.
            put("Exit on page", currentPage + 1)
        })

        finish()
    }
    private fun onBackExitConfirmed(view: View) {
        // super here is the base class's onBackPressed, so the override's confirm dialog is not
        // shown a second time.
        super.onBackPressed()
        AnalyticsHelper.trackEventWithProps(mixpanel, "joblist_tutorial_exit", JSONObject().apply {
            put("Exit on page", currentPage + 1)
        })

        finish()
    }

    private fun onSecondPageNext(view: View) {
        // The switch only moves the tutorial from page 1 to 2; taps on other pages are ignored.
        if (currentPage == 1) {
            currentPage = 2
            showPage()
        }
    }

    private fun onThirdPageNext(view: View) {
        // Only moves from page 2 to 3, the point where the image-driven pages begin.
        if (currentPage == 2) {
            currentPage = 3
            showPage()
        }
    }

    private fun onSkipClicked(view: View) {
        // Jumps straight to index 9, so showPage hides the footer and shows the last page layout.
        currentPage = 9
        showPage()
    }

    // Pages below 9 show the footer; page 9 and beyond show the last page layout
    private fun showPage() {
        if (currentPage < 9) {
            findViewById<View>(ViewIds.rlLastPage).gone()
            // Only en gets pageImages; any other language, not just zh, gets the Chinese set.
            if(Locale.getDefault().language == "en")
            {
                findViewById<GifImageView>(ViewIds.ivTutorial).setImageResource(pageImages[currentPage])
            }
            else{
                findViewById<GifImageView>(ViewIds.ivTutorial).setImageResource(pageImagesChinese[currentPage])
            }
            // The counter is 1-based: index 3 with N entries in textInfo reads 4/N.
            findViewById<TextView>(ViewIds.tvPageNumber).text = "${currentPage + 1}/${textInfo.size}"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(ViewIds.tvTutorialInfo).text = Html.fromHtml(textInfo[currentPage], Html.FROM_HTML_MODE_LEGACY)
            } else {
                findViewById<TextView>(ViewIds.tvTutorialInfo).text = Html.fromHtml(textInfo[currentPage]).toString()
            }

            findViewById<FrameLayout>(ViewIds.rlFooter).show()

            // The branches for pages 0 to 2 set every overlay view they use, so stepping back to
            // one of them restores its look. Pages 3 to 8 touch only tutorial9 and viewDynamic.
            when (currentPage) {
                // Page 0 shows the faded list item and toolbar with the first header, no pointers,
                // and the first switch off.
                0 -> {
                    findViewById<View>(ViewIds.tutorial9).invisible()
                    findViewById<View>(ViewIds.viewDynamic).show()
                    findViewById<RelativeLayout>(ViewIds.jobListItemActive).invisible()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarActive).invisible()
                    findViewById<ImageView>(ViewIds.pointer2).invisible()
                    findViewById<ImageView>(ViewIds.pointer1).invisible()
                    findViewById<LinearLayout>(ViewIds.jobHeader2).gone()
                    findViewById<RelativeLayout>(ViewIds.jobListItemFade).show()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarFade).show()
                    findViewById<CheckedTextView>(ViewIds.firstSwitchToggle).isChecked = false
                    findViewById<LinearLayout>(ViewIds.jobHeader1).show()
                }
                // Page 1 shows the active toolbar with pointer2, and unchecks the second switch so
                // tapping it can move on to page 2.
                1 -> {
                    findViewById<View>(ViewIds.tutorial9).invisible()
                    findViewById<View>(ViewIds.viewDynamic).show()
                    findViewById<ImageView>(ViewIds.pointer1).invisible()
                    findViewById<RelativeLayout>(ViewIds.jobListItemActive).invisible()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarFade).invisible()
                    findViewById<LinearLayout>(ViewIds.jobHeader2).gone()
                    findViewById<RelativeLayout>(ViewIds.jobListItemFade).show()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarActive).show()
                    findViewById<CheckedTextView>(ViewIds.secondSwitchToggle).isChecked = false
                    findViewById<ImageView>(ViewIds.pointer2).show()
                    findViewById<LinearLayout>(ViewIds.jobHeader1).show()
                }
                // Page 2 checks the first switch and shows the active list item with pointer1 and
                // the second header.
                2 -> {
                    findViewById<View>(ViewIds.tutorial9).invisible()
                    findViewById<View>(ViewIds.viewDynamic).show()
                    findViewById<ImageView>(ViewIds.pointer2).invisible()
                    findViewById<RelativeLayout>(ViewIds.jobListItemFade).invisible()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarActive).invisible()
                    findViewById<LinearLayout>(ViewIds.jobHeader1).gone()
                    findViewById<RelativeLayout>(ViewIds.jobListItemActive).show()
                    findViewById<RelativeLayout>(ViewIds.rlToolbarFade).show()
                    findViewById<CheckedTextView>(ViewIds.firstSwitchToggle).isChecked = true
                    findViewById<ImageView>(ViewIds.pointer1).show()
                    findViewById<LinearLayout>(ViewIds.jobHeader2).show()
                }

                // Page 8 swaps the dynamic overlay for the tutorial9 view.
                8 -> {
                    findViewById<View>(ViewIds.viewDynamic).invisible()
                    findViewById<View>(ViewIds.tutorial9).show()
                }

                // These pages hide both overlays, so only the image and the text are shown.
                3,
                4,
                5,
                6,
                7,
                9 -> {
                    findViewById<View>(ViewIds.tutorial9).invisible()
                    findViewById<View>(ViewIds.viewDynamic).invisible()
                }
            }
        } else {
            // Last page: both overlays and the footer are hidden and rlLastPage is shown.
            findViewById<View>(ViewIds.viewDynamic).invisible()
            findViewById<View>(ViewIds.tutorial9).invisible()
            findViewById<FrameLayout>(ViewIds.rlFooter).gone()
            findViewById<View>(ViewIds.rlLastPage).show()
        }
    }

}
