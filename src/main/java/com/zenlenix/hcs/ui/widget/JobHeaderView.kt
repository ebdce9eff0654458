/*
 * Builds a job-list header from one inflated layout that shows today's date and switches between
 * an earnings summary and a start-shift prompt. Every method works on the same container, inflated
 * once at construction. updateHeader and setEarningSummary both add that container to this layout,
 * while showShiftStatus only changes the visibility of views already inside it. setEarningSummary
 * removes all children first, so the container is detached before it is added again.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.format.AmountFormat
import app.util.gone
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class JobHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    var viewCache = mutableMapOf<Int, View>()
    /**
     * Inflated once when the view is created and shared by all methods, so text and visibility
     * changes persist across calls.
     */
    private var itemContainer = inflateView(R.layout.jobheader_layout)

    /**
     * The two formatters use locale-specific day-name patterns; updateHeader picks one by language
     * code.
     */
    private val dateFormatEn = SimpleDateFormat("EEE, dd MMM yyyy ", Locale.ENGLISH)
    private val dateFormatZh = SimpleDateFormat("EEEE, yyyy年 MM月 dd日", Locale.TRADITIONAL_CHINESE)

    /**
     * The date argument is compared with "en" to choose a formatter, and any other value,
     * including empty, selects the Traditional Chinese one. The date shown is always the current
     * time from Date(), not a parsed value.
     */
    fun updateHeader(date: String, showJobCompleted: Boolean) {
        itemContainer.findViewById<TextView>(ViewIds.tvCurrentDate).text = if (date == "en") dateFormatEn.format(Date()) else dateFormatZh.format(
            Date()
        )
        if (showJobCompleted) {
            itemContainer.findViewById<TextView>(ViewIds.tvJobDone).show()
            itemContainer.findViewById<TextView>(ViewIds.tvEarned).show()
            itemContainer.findViewById<TextView>(ViewIds.tvUpEarned).show()
            itemContainer.findViewById<TextView>(ViewIds.tvUpStart).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).gone()
        } else {
            // In this branch tvJobDone and tvEarned keep whatever visibility they already had,
            // whereas showShiftStatus hides them.
            itemContainer.findViewById<TextView>(ViewIds.tvUpEarned).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvUpStart).show()
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).show()
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).setText(R.string.jobList_start_shift_on)
        }
        itemContainer.findViewById<TextView>(ViewIds.tvUpDate).text = if (date == "en") dateFormatEn.format(Date()) else dateFormatZh.format(
            Date()
        )
        addView(itemContainer)
    }

    /**
     * Switches between the earnings summary and the start-shift prompt.
     */
    fun showShiftStatus(showJobCompleted: Boolean) {
        if (showJobCompleted) {
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvJobDone).show()
            itemContainer.findViewById<TextView>(ViewIds.tvEarned).show()
            itemContainer.findViewById<TextView>(ViewIds.tvUpEarned).show()
            itemContainer.findViewById<TextView>(ViewIds.tvUpStart).gone()
        } else {
            itemContainer.findViewById<TextView>(ViewIds.tvUpStart).show()
            itemContainer.findViewById<TextView>(ViewIds.tvUpEarned).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvJobDone).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvEarned).gone()
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).show()
            itemContainer.findViewById<TextView>(ViewIds.tvShiftStatus).setText(R.string.jobList_start_shift_on)
        }
    }

    fun setEarningSummary(totalEarning: Float, jobDone: Int) {
        Log.i("Get Earning Amt", "Total-> $totalEarning, Job Done-> $jobDone")
        removeAllViews()
        // The count is inserted into the string resource, and then the first N characters are
        // bolded, where N is the number of digits. For jobDone = 12 the span covers indices 0 to
        // 2, so the resource text must begin with the count.
        val spannableString = SpannableString(resources.getString(R.string.joblist_total_new_jobdone_text, jobDone.toString()))
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, jobDone.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same amount text goes into both the earned and the up-earned views: a dollar sign
        // followed by totalEarning formatted with AmountFormat's decimal pattern.
        itemContainer.findViewById<TextView>(ViewIds.tvEarned).setText("$" + String.format(AmountFormat.decimalPattern(), totalEarning))
        itemContainer.findViewById<TextView>(ViewIds.tvJobDone).setText(spannableString)
        itemContainer.findViewById<TextView>(ViewIds.tvUpEarned).setText("$" + String.format(AmountFormat.decimalPattern(), totalEarning))

        addView(itemContainer)
    }


}
