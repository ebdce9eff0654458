/*
 * A vertical list that shows one row per trip-form pricing item of a job, each row holding either
 * an editable amount field or a fixed amount text. bindJobDetails clears the rows and the per-row
 * flag lists, then calls addPricingItemView for each pricing item in order. addPricingItemView
 * picks the row's label and whether it can be edited, and queues an UpdateTripFormPricingItemBody
 * for each editable row. Amount edits and delete taps go out through eventListener. setEditing
 * switches delete icons and label styling. collectAmounts and saveFirstAmount copy field values
 * into JobDetailsActivity's static storage, so they must run after the rows are bound.
 */
package com.zenlenix.hcs.ui.widget

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.ContainerEntity
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.entity.request.TripPriceItem
import com.zenlenix.hcs.entity.request.UpdateTripFormPricingItemBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.ui.model.TripFormPricingItem
import com.zenlenix.hcs.view.activity.JobDetailsActivity

import app.format.AmountFormat

import app.security.SimpleTextWatcher

import app.contracts.UserManager
import app.util.gone
import app.util.inflateView
import app.util.invisible
import app.util.show

import javax.inject.Inject

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HistoryChargesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the most recently inflated row; each addPricingItemView call overwrites it before
     * using it.
     */
    private var itemContainer: View? = null
    /**
     * When true and exactly two rows exist, showEditMode and showDisplayMode leave deletable rows
     * unchanged and only log.
     */
    private var doubleMount = false
    /**
     * Receives delete taps and amount changes; while null, these events are dropped.
     */
    var eventListener: EventListener? = null
    /**
     * Set by bindJobDetails and dereferenced with !! in addPricingItemView, so rows can only be
     * added after a bind with a non-null container list.
     */
    private var containers: List<ContainerEntity>? = null
    @Inject
    lateinit var userManager: UserManager

    /**
     * Draws a divider between rows and after the last one; LayoutTransition animates rows as they
     * are added or removed.
     */
    init {
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.common_horizontal_divider)
        showDividers = SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END
        orientation = VERTICAL
        layoutTransition = LayoutTransition()
    }

    /**
     * Read by addPricingItemView so a row added later starts with the delete icon matching the
     * current mode.
     */
    private var editing: Boolean = false
    /**
     * One isDeletable value per pricing item, in binding order. The mode switches index it by
     * child position, so it needs at least childCount entries.
     */
    private val isdelete: ArrayList<Boolean> = arrayListOf()
    /**
     * Gets one true for each row built by any branch except the unpaid-cancelled dash branch;
     * onAmountFocusChanged sets an entry to false when its field gains focus.
     */
    private val clearFlags: ArrayList<Boolean> = arrayListOf()
    private val headerFlags: ArrayList<Boolean> = arrayListOf()
    /**
     * Starting amounts of every editable row, in binding order; cleared on each non-empty bind.
     * Later edits go to eventListener and do not change this list.
     */
    val updatedItems: ArrayList<UpdateTripFormPricingItemBody> = arrayListOf()
    /**
     * Inflates one row, fills it for this item and job state, wires its listeners and appends it
     * last, so its child position equals index.
     */
    private fun addPricingItemView(
        index: Int,
        tripFormPricingItem: TripFormPricingItem,
        isPaid: Boolean,
        status: JobStatus,
        currency: String
    ) {
        itemContainer = this.inflateView(R.layout.include_history_trip_form_pricing_item)

        // Lets the activity configure the amount field when an activity instance is available;
        // otherwise this step is skipped.
        val edTrailerInput = JobDetailsActivity.getActivity()
        edTrailerInput?.setupTrailerInput(itemContainer!!.findViewById(ViewIds.edChargeAmount))
        itemContainer!!.findViewById<TextView>(ViewIds.tvCurrency).text = currency

        // Rows whose position has a matching container take their label from it. For example, with
        // 2 containers and 3 items the third row falls back to typeLabel. Caps are turned off so
        // the container text keeps its own case.
        if (index < containers!!.size) {
            itemContainer!!.findViewById<TextView>(ViewIds.tvChargeLabel).isAllCaps = false

            itemContainer!!.findViewById<TextView>(ViewIds.tvChargeLabel).text =
                containers!![index].containerSizeAndType + " " + containers!![index].containerContent
        } else {
            itemContainer!!.findViewById<TextView>(ViewIds.tvChargeLabel).text =
                tripFormPricingItem.typeLabel
        }

        // Runs once per row, in binding order. An UninitializedPropertyAccessException from the
        // activity is printed and ignored so the row is still built.
        try {
            JobDetailsActivity.getActivity()?.onEarningsSubmitted(tripFormPricingItem.isDriverSubmitted)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
        // Branch table. Not submitted and not ongoing: cancelled-and-unpaid shows a dash, anything
        // else is editable. Not submitted and ongoing: editable. Submitted, cancelled and
        // isAmountEditable: editable. All other cases are read-only.
        if (!tripFormPricingItem.isDriverSubmitted && status != JobStatus.OnGoing) {
            if (JobStatus.Cancel == status && !isPaid) {
                // Unpaid cancelled trips show a dash instead of an amount
                itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).gone()
                itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).show()
                itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).text =
                    "-"
            } else {
                clearFlags.add(true)
                itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).gone()
                itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).show()
                itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).setText(
                    String.format(
                        Locale.US,
                        AmountFormat.decimalPattern(),
                        tripFormPricingItem.amount
                    )
                )
                // Queues the row's starting amount so updatedItems lists every editable row, even
                // one the user never touches.
                updatedItems.add(
                    UpdateTripFormPricingItemBody(
                        tripFormId = tripFormPricingItem.tripFormId,
                        tripFormItemId = tripFormPricingItem.tripFormItemId,
                        tripFormItemPricingId = tripFormPricingItem.id,
                        amount = tripFormPricingItem.amount.toDouble(),
                        assignedDriverRateAmount = tripFormPricingItem.assignedDriverRateAmount
                    )
                )
            }
        } else if (!tripFormPricingItem.isDriverSubmitted && status == JobStatus.OnGoing) {
            // An unsubmitted item on an ongoing job is editable whether or not the job is paid.
            clearFlags.add(true)
            itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).gone()
            itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).show()
            itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).setText(
                String.format(
                    Locale.US,
                    AmountFormat.decimalPattern(),
                    tripFormPricingItem.amount
                )
            )
            updatedItems.add(
                UpdateTripFormPricingItemBody(
                    tripFormId = tripFormPricingItem.tripFormId,
                    tripFormItemId = tripFormPricingItem.tripFormItemId,
                    tripFormItemPricingId = tripFormPricingItem.id,
                    amount = tripFormPricingItem.amount.toDouble(),
                    assignedDriverRateAmount = tripFormPricingItem.assignedDriverRateAmount
                )
            )
        } else if(status == JobStatus.Cancel && tripFormPricingItem.isAmountEditable){
            // Only submitted items get here, because every unsubmitted case is handled above.
            clearFlags.add(true)
            itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).gone()
            itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).show()
            itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).setText(
                String.format(
                    Locale.US,
                    AmountFormat.decimalPattern(),
                    tripFormPricingItem.amount
                )
            )
            updatedItems.add(
                UpdateTripFormPricingItemBody(
                    tripFormId = tripFormPricingItem.tripFormId,
                    tripFormItemId = tripFormPricingItem.tripFormItemId,
                    tripFormItemPricingId = tripFormPricingItem.id,
                    amount = tripFormPricingItem.amount.toDouble(),
                    assignedDriverRateAmount = tripFormPricingItem.assignedDriverRateAmount
                )
            )
        } else {
            // Read-only row. String.format without a Locale uses the device's default locale for
            // this text.
            clearFlags.add(true)
            itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).show()
            itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount).gone()
            itemContainer!!.findViewById<TextView>(ViewIds.tvTripPricingAmount).text =
                String.format(
                    AmountFormat.decimalPattern(),
                    tripFormPricingItem.amount
                )
        }

        // removeItemView finds rows by this tag, so its argument must equal a pricing item id, not
        // a row position.
        itemContainer!!.tag = tripFormPricingItem.id

        // The tap only notifies the listener; the row stays until removeItemView is called.
        itemContainer!!.findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            notifyDeleteClicked(tripFormPricingItem, it)
        }

        // invisible rather than gone keeps the icon's space, so labels do not shift when the mode
        // changes.
        itemContainer!!.findViewById<ImageView>(ViewIds.ivDelete).apply {
            if (editing) {
                this.show()
            } else {
                this.invisible()
            }
        }
        // Fires on every change. Empty text or a lone "." reports 0.0, and "12.5" reports 12.5.
        // Each report builds a fresh body with the item's ids and driver rate.
        itemContainer!!.findViewById<EditText>(ViewIds.edChargeAmount)
            .addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (s.toString() != "" && s.toString() != ".") {
                        val amount = s.toString().toDouble()

                        eventListener?.onItemUpdate(
                            UpdateTripFormPricingItemBody(
                                tripFormId = tripFormPricingItem.tripFormId,
                                tripFormItemId = tripFormPricingItem.tripFormItemId,
                                tripFormItemPricingId = tripFormPricingItem.id,
                                amount = amount,
                                assignedDriverRateAmount = tripFormPricingItem.assignedDriverRateAmount
                            )
                        )
                    } else {

                        eventListener?.onItemUpdate(
                            UpdateTripFormPricingItemBody(
                                tripFormId = tripFormPricingItem.tripFormId,
                                tripFormItemId = tripFormPricingItem.tripFormItemId,
                                tripFormItemPricingId = tripFormPricingItem.id,
                                amount = 0.0,
                                assignedDriverRateAmount = tripFormPricingItem.assignedDriverRateAmount
                            )
                        )

                    }
                }
            })

        // Appending last keeps child positions in step with isdelete, which the mode switches
        // index by position.
        this.addView(itemContainer)
    }


    /**
     * Sends only the item id, wrapped in a TripPriceItem.
     */
    private fun notifyDeleteClicked(
        tripFormPricingItem: TripFormPricingItem,
        view: View,
    ) {
        eventListener?.onItemDelete(TripPriceItem(tripFormPricingItem.id))
    }

    /**
     * Spans the whole string, so the label is recoloured from first to last character.
     */
    private fun colorText(s: String, @ColorInt color: Int): Spannable {
        var colourText = SpannableString(s)
        val fcs = ForegroundColorSpan(color)
        colourText.setSpan(fcs, 0, s.length, 0)
        return colourText
    }

    /**
     * Goes over every current row and replaces its amount focus listener. The row's position is
     * the index into clear. Because bindJobDetails calls this after each added row, earlier rows
     * are rewired each time.
     */
    private fun attachFocusListeners(clear: ArrayList<Boolean>) {
        try {
            var i = 0
            while (i < childCount) {
                val indexedId: Int = i
                val isAmount: EditText? = getChildAt(i)?.findViewById(ViewIds.edChargeAmount)
                if (isAmount != null) {
                    isAmount.onFocusChangeListener =
                        View.OnFocusChangeListener { view, amountFocused ->
                            onAmountFocusChanged(clear, indexedId, isAmount, view, amountFocused)
                        }
                }
                ++i
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Gaining focus sets the row's clear flag to false; an index past the list end is printed and
     * ignored. Losing focus reformats the text, so "3" becomes the decimal pattern of 3.0f and
     * empty or "." becomes the pattern of 0. setText then fires the text watcher, which reports
     * the reformatted amount.
     */
    private fun onAmountFocusChanged(
        clear: ArrayList<Boolean>,
        i: Int,
        tvAmountField: EditText,
        view: View,
        amountFocused: Boolean
    ) {
        if (amountFocused) {
            try {
                if (clear[i]) {
                    clear[i] = false
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        } else {
            if (tvAmountField.text.toString().isNotEmpty() && tvAmountField.text.toString() != ".") {
                (String.format(
                    Locale.US,
                    AmountFormat.decimalPattern(),
                    tvAmountField.text.toString().toFloat()
                )).also {
                    tvAmountField.setText(it)
                }
            } else {
                (String.format(Locale.US, AmountFormat.decimalPattern(), 0.0f)).also {
                    tvAmountField.setText(it)
                }
            }
        }
    }

    /**
     * Removes the row whose tag equals the argument; nothing is removed if no row matches.
     */
    fun removeItemView(index: Int) {
        removeView(findViewWithTag(index))
    }

    /**
     * Deletable rows get a black label, then after 300 ms on the main thread their delete icon
     * hides and the label slides left. Other rows hide the icon at once.
     */
    fun showDisplayMode() {
        for (i in 0 until childCount) {
            var ivDelete = getChildAt(i)?.findViewById<ImageView>(ViewIds.ivDelete)
            var tvChargeLabel = getChildAt(i)?.findViewById<TextView>(ViewIds.tvChargeLabel)
            if (isdelete[i]) {
                // For example, with doubleMount true and exactly 2 rows, the row is left as is and
                // only the log line runs.
                if (childCount != 2 || !doubleMount) {
                    tvChargeLabel?.text?.toString()?.let {
                        tvChargeLabel?.context?.let {
                            ContextCompat.getColor(it, R.color.black)
                        }?.let { it1 ->
                            colorText(
                                it,
                                it1
                            )
                        }
                    }.also {
                        tvChargeLabel?.text = it
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(300)
                        ivDelete?.invisible()
                        tvChargeLabel?.startAnimation(
                            AnimationUtils.loadAnimation(
                                context, R.anim.move_left
                            )
                        )
                    }
                } else {
                    Log.i("CheckMount", "" + childCount + doubleMount)
                }
            } else {
                ivDelete?.invisible()
            }
        }
    }

    /**
     * Deletable rows get the link colour and slide right at once; after 300 ms the delete icon is
     * shown with the fade_out animation. Other rows keep the icon hidden.
     */
    fun showEditMode() {
        for (i in 0 until childCount) {
            var ivDelete = getChildAt(i)?.findViewById<ImageView>(ViewIds.ivDelete)
            var tvChargeLabel = getChildAt(i)?.findViewById<TextView>(ViewIds.tvChargeLabel)
            if (isdelete[i]) {
                if (childCount != 2 || !doubleMount) {
                    tvChargeLabel?.text?.toString()?.let {
                        tvChargeLabel?.context?.let {
                            ContextCompat.getColor(
                                it,
                                R.color.common_link_text
                            )
                        }
                            ?.let { it1 ->
                                colorText(
                                    it,
                                    it1
                                )
                            }
                    }.also {
                        tvChargeLabel?.text = it
                    }
                    tvChargeLabel?.startAnimation(
                        AnimationUtils.loadAnimation
                            (context, R.anim.move_right)
                    )
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(300)
                        ivDelete?.show()
                        ivDelete?.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.fade_out
                            )
                        )
                    }
                } else {
                    Log.i("CheckMount", "" + childCount + doubleMount)
                }

            } else {
                ivDelete?.invisible()
            }
        }
    }

    /**
     * Rebuilds the activity's amount list from the first two rows; an empty field adds 0.0. For a
     * missing row the null text becomes "null", parsing throws and is caught, so that row adds
     * nothing. Non-numeric text is skipped the same way.
     */
    fun collectAmounts() {
        var count: Int?
        JobDetailsActivity.getAmounts().clear()

        // Only the first two amount fields are read
        for (i in 0 until 2) {
            val tvAmountField = getChildAt(i)?.findViewById<EditText>(ViewIds.edChargeAmount)
            try {
                count = tvAmountField?.text.toString().length
                when {
                    count > 0 -> JobDetailsActivity.getAmounts()
                        .add(tvAmountField?.text.toString().toDouble())
                    else -> JobDetailsActivity.getAmounts().add(0.0)
                }
            } catch (e: java.lang.NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first amount is stored only when the first row's field holds a number.
     */
    fun saveFirstAmount() {
        if (getChildAt(0)?.findViewById<EditText>(ViewIds.edChargeAmount)?.text.isNullOrEmpty()
                .not()
        ) {
            getChildAt(0)?.findViewById<EditText>(ViewIds.edChargeAmount)?.text.toString()
                .toDoubleOrNull()?.let { JobDetailsActivity.setFirstAmount(it) }
        }
    }

    /**
     * Only sets the flag; the rows change at the next setEditing call.
     */
    fun showDoubleMount() {
        doubleMount = true
    }

    fun showSingleMount() {
        doubleMount = false
    }

    /**
     * Always removes every row and replaces containers. The flag lists and updatedItems are only
     * cleared when pricings exist. isDoubleMount, isPaid and status are read with !!, so they must
     * be non-null whenever pricings are present.
     */
    fun bindJobDetails(jobDetails: JobListItem, currency: String) {

        removeAllViews()
        this.containers = jobDetails.containers
        if (!jobDetails.tripFormItemPricings.isNullOrEmpty()) {
            doubleMount = jobDetails.isDoubleMount!!
            var index = 0
            isdelete.clear()
            clearFlags.clear()
            updatedItems.clear()
            headerFlags.add(false)
            jobDetails.tripFormItemPricings?.forEach { tripFormPricingItem ->
                this.isdelete.add(tripFormPricingItem.isDeletable)
                addPricingItemView(index,tripFormPricingItem, jobDetails.isPaid!!, jobDetails.status!!, currency)
                index += 1
                // Rewires focus listeners after each row, so by the end every row is wired against
                // clearFlags.
                clearFlags.let { attachFocusListeners(it) }
            }
        }
    }

    /**
     * The mode switch runs before the field is stored, so only rows added afterwards read the new
     * value.
     */
    fun setEditing(editing: Boolean) {
        when {
            editing -> showEditMode()
            else -> showDisplayMode()
        }
        this.editing = editing
    }

    /**
     * onItemUpdate is called on every text change of an amount field, and onItemDelete on every
     * delete tap.
     */
    interface EventListener {
        fun onItemDelete(item: TripPriceItem)
        fun onItemUpdate(body: UpdateTripFormPricingItemBody)
    }
}
