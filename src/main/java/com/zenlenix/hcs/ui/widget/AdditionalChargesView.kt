/*
 * Shows a job's additional charges as a vertical list, with one inflated row per charge, and
 * reports edits and removals to an EventListener. loadCharges clears the list and builds a row for
 * each charge through addChargeRow, tagging each row with its charge id so removeChargeRow can
 * find it later. Rows for ongoing jobs get an editable amount field whose changes are sent as
 * AddChargeBody updates, while rows for other jobs get read-only text. The editing property
 * switches every existing row between edit and display looks, and addChargeRow reads it to set the
 * delete button on each new row.
 */
package com.zenlenix.hcs.ui.widget

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.gone
import app.util.inflateView
import app.util.invisible
import app.util.show

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.AdditionalChargeEntity
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.AddChargeBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem

import app.format.AmountFormat

import java.util.Locale

import app.security.SimpleTextWatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdditionalChargesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val rowFlags = arrayListOf<Boolean>()
    /**
     * Shared by all rows and never reset here, so only the first focus event in this view's
     * lifetime is skipped; every later focus change on any row reformats that row's amount.
     */
    private var ignoreFirstFocus = false

    init {
        dividerDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.common_horizontal_divider
        )
        // Draws a divider between rows and another after the last row.
        showDividers = SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END

        orientation = VERTICAL

        // Animates rows as they are added or removed.
        layoutTransition = LayoutTransition()
    }

    private fun addChargeRow(
        additionalCharge: AdditionalChargeEntity,
        jobDetails: JobListItem,
        currency: String
    ) {
        val row = inflateView(R.layout.include_additional_charge_item)

        // show currency
        row.findViewById<TextView>(ViewIds.tvAdditionalChargeCurrency).text = currency

        // show type
        row.findViewById<TextView>(ViewIds.tvAdditionalChargeType).text = additionalCharge.chargesTypeLabel

        // show amount
        if (jobDetails.status == JobStatus.OnGoing) {
            rowFlags.add(true)

            row.findViewById<TextView>(ViewIds.tvAdditionalChargeAmt).gone()
            row.findViewById<EditText>(ViewIds.edAdditionalChargeAmount).show()
            row.findViewById<EditText>(ViewIds.edAdditionalChargeAmount)
                .setText(AmountFormat.amountPattern().format(Locale.US, additionalCharge.amount))
        } else {
            rowFlags.add(true)

            row.findViewById<EditText>(ViewIds.edAdditionalChargeAmount).gone()
            row.findViewById<TextView>(ViewIds.tvAdditionalChargeAmt).show()
            row.findViewById<TextView>(ViewIds.tvAdditionalChargeAmt)
                .setText(AmountFormat.amountPattern().format(additionalCharge.amount))
        }

        // handle delete button
        row.findViewById<ImageView>(ViewIds.ivRemoveCharge).setOnClickListener {
            onDeleteClicked(additionalCharge)
        }
        // A new row's delete button follows the current editing value; invisible keeps its space,
        // so the row layout does not shift.
        row.findViewById<ImageView>(ViewIds.ivRemoveCharge).apply {
            if (editing) {
                this.show()
            } else {
                this.invisible()
            }
        }

        // handle amount change
        row.findViewById<EditText>(ViewIds.edAdditionalChargeAmount).setOnFocusChangeListener { view, hasFocus ->
            onAmountFocusChanged(row, view, hasFocus)
        }
        // The watcher is attached after the field is seeded, so the initial setText does not send
        // an update; from then on every text change does.
        row.findViewById<EditText>(ViewIds.edAdditionalChargeAmount)
            ?.addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // An empty field or a lone "." cannot be parsed, so either one reports 0;
                    // otherwise "$" and "," are stripped, so "$1,250.50" becomes 1250.5f.
                    if (editable.toString() != "" && editable.toString() != ".") {
                        eventListener?.onChargeUpdated(
                            AddChargeBody(
                                additionalChargesId = additionalCharge.id,
                                chargesType = additionalCharge.chargesType,
                                currency = additionalCharge.currency,
                                amount = editable.toString().replace("[$,]".toRegex(), "").toFloat()
                            )
                        )
                    } else {
                        eventListener?.onChargeUpdated(
                            AddChargeBody(
                                additionalChargesId = additionalCharge.id,
                                chargesType = additionalCharge.chargesType,
                                currency = additionalCharge.currency,
                                amount = 0.0f
                            )
                        )
                    }
                }
            })

        // save tag
        row.tag = additionalCharge.id

        // add row
        addView(row)
    }

    private fun onDeleteClicked(charge: AdditionalChargeEntity) {
        eventListener?.onChargeRemoved(charge.id)
    }

    /**
     * hasFocus is ignored, so gaining and losing focus both reformat. The reformatting setText
     * also fires the row's text watcher, which sends another update.
     */
    private fun onAmountFocusChanged(itemContainer: View, view: View, hasFocus: Boolean) {

        // the first focus change is skipped; later ones reformat the entered amount
        if (!ignoreFirstFocus) {
            ignoreFirstFocus = true
        } else {
            val amount = itemContainer.findViewById<EditText>(ViewIds.edAdditionalChargeAmount)
            if (amount.text.toString().isNotEmpty() && amount.text.toString() != ".") {
                // For example, "1,250.5" is stripped to "1250.5", parsed, and written back in the
                // amountPattern format.
                amount.setText(AmountFormat.amountPattern().format(Locale.US, amount.text.toString().replace("[$,]".toRegex(), "").toFloat()))
            } else {
                amount.setText(AmountFormat.amountPattern().format(Locale.US, 0.0f))
            }
        }
    }

    /**
     * Colours the whole string, from index 0 to its length, with one foreground span.
     */
    private fun colorText(text: String, color: Int): Spannable {
        val spf = SpannableString(text)

        spf.setSpan(
            ForegroundColorSpan(color),
            0, // start
            text.length,
            0
        )
        return spf
    }

    /**
     * Turns each label black at once; after 300 ms on the main thread it hides the delete button
     * and runs the move_left animation on the label.
     */
    private fun enableDisplayMode() {
        for (index in 0 until childCount) {

            val deleteButton = getChildAt(index)?.findViewById<ImageView>(ViewIds.ivRemoveCharge)
            val txt = getChildAt(index)?.findViewById<TextView>(ViewIds.tvAdditionalChargeType)

            if (txt != null) {
                txt.text = colorText(
                    txt.text.toString(),
                    ContextCompat.getColor(txt.context, R.color.black)
                )
            }

            GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                deleteButton?.invisible()
                txt?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.move_left))

            }
        }
    }

    /**
     * Colours each label with the link colour and runs the move_right animation at once; after 300
     * ms it shows the delete button and runs the fade_out animation on it.
     */
    private fun enableEditMode() {

        for (index in 0 until childCount) {
            val deleteButton = getChildAt(index)?.findViewById<ImageView>(ViewIds.ivRemoveCharge)
            val txt = getChildAt(index)?.findViewById<TextView>(ViewIds.tvAdditionalChargeType)

            if (txt != null) {
                txt.text = colorText(
                    txt.text.toString(),
                    ContextCompat.getColor(txt.context, R.color.common_link_text)
                )
            }

            txt?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.move_right))

            GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                deleteButton?.show()
                deleteButton?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
            }
        }
    }

    fun removeChargeRow(id: Int) {
        // Finds the row by the charge id stored as its tag in addChargeRow.
        removeView(findViewWithTag(id))
    }

    /**
     * The setter restyles existing rows before storing the value, so setting the same value again
     * replays the animations.
     */
    var editing: Boolean = false
        set(value) {
            if (value)
                enableEditMode()
            else
                enableDisplayMode()

            field = value
        }

    fun loadCharges(
        jobDetails: JobListItem,
        currency: String
    ) {
        // Existing rows are removed first, so reloading does not duplicate them; a null charge
        // list leaves the view empty.
        removeAllViews()
        jobDetails.additionalCharges?.forEach { charge ->
            addChargeRow(
                additionalCharge = charge,
                jobDetails,
                currency
            )
        }
    }

    /**
     * While this is null, removal and amount-change events are dropped.
     */
    var eventListener: EventListener? = null

    interface EventListener {
        fun onChargeRemoved(id: Int)
        fun onChargeUpdated(addChargeBody: AddChargeBody)
    }
}
