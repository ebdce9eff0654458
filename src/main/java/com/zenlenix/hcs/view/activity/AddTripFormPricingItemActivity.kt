/*
 * Lets the user pick a driver rate item from a spinner, shows its rate in an amount field, and
 * sends the chosen item, the rate, the typed amount and a remark back through the injected
 * presenter. onCreate wires the listeners and calls presenter.onLoading(). The overridden
 * callbacks showItemTypes, showDriverRate and onSaveSuccess receive the item list, the rate and
 * the save result. Picking a normal item asks the presenter for its rate with onRateLoaded. Done
 * calls onRateChanged. The othersSelected flag, shared by the spinner listener and both text
 * watchers, decides whether Done needs only an amount or both an amount and a remark.
 */
package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.zenlenix.hcs.ViewIds
import adapter.ItemTypeAdapter
import injection.BaseActivity
import app.navigation.AddTripFormPricingItemPresenter
import ui.LayoutHelper
import app.security.SimpleTextWatcher
import app.ui.callback.DriverRateListener
import app.format.AmountFormat
import app.util.disable
import app.util.enable
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.release.R
import javax.inject.Inject

/**
 * Add New Trip Form Item.
 */
class AddTripFormPricingItemActivity :
    BaseActivity(),
    AddTripFormPricingItemPresenter {

    @Inject
    lateinit var presenter: DriverRateListener
    /**
     * True while the spinner's selected item text is "Others". Both text watchers read it to
     * decide what Done requires.
     */
    var othersSelected = false

    /**
     * Holds the last rate the presenter returned; it is cleared when a later response has no
     * amount.
     */
    private var amount: Double? = null

    private lateinit var adapterItemTypes: ItemTypeAdapter

    companion object {
        /**
         * Packs the trip form id and the item id under the keys that getTripFormId and
         * getTripFormItemId read back. Each of those returns -1 when its extra is missing.
         */
        fun createIntent(context: Context, tripFormId: Int, tripFormItemId: Int): Intent {
            return Intent(context, AddTripFormPricingItemActivity::class.java).apply {
                putExtra("EXT_TRIP_FORM_ID", tripFormId)
                putExtra("EXT_TRIP_FORM_ITEM_ID", tripFormItemId)
            }
        }
    }

   /**
    * With "Others" selected, Done is enabled only when both the amount and the remark are
    * non-blank. Otherwise a non-blank amount alone enables it.
    */
   private val amountWatcher = object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable) {
           if(othersSelected){
               findViewById<Button>(ViewIds.btDone).isEnabled = !s.isBlank() && !findViewById<EditText>(
                   ViewIds.etRemark).text.isBlank()
           }else {
            findViewById<Button>(ViewIds.btDone).isEnabled = !s.isBlank()
        }
        }
    }

    /**
     * Acts only when "Others" is selected. For any other item, remark edits leave Done as it is.
     */
    private val remarkWatcher = object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable) {
            if(othersSelected){
                findViewById<Button>(ViewIds.btDone).isEnabled = !s.isBlank()&&!findViewById<EditText>(
                    ViewIds.etAmount).text.isBlank()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_trip_form_pricing_item)

        showBackButton(R.string.add_trip_form_pricing_item_page_title)

        findViewById<LinearLayout>(ViewIds.mainLayout).apply {
            LayoutHelper.setupLayout(this)
        }

        // Leaving the amount field reformats what was typed, through onAmountFocusLost.
        findViewById<EditText>(ViewIds.etAmount).setOnFocusChangeListener { view, hasFocus ->
            onAmountFocusLost(view, hasFocus)
        }

        findViewById<Spinner?>(ViewIds.driver_rate_item_spinner)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Matches on the selected item's toString() text, so the "Others" branch depends
                // on how DriverRateItemsResponse.Data renders itself.
                if (findViewById<Spinner>(ViewIds.driver_rate_item_spinner).selectedItem.toString() == "Others") {
                    othersSelected = true
                    // othersSelected is set before the field is cleared, so the amount watcher
                    // fired by this setText applies the "Others" rule and disables Done.
                    findViewById<EditText>(ViewIds.etAmount).setText("")
                    if (!findViewById<EditText>(ViewIds.etRemark).text.isBlank() && !findViewById<EditText>(ViewIds.etAmount).text.isBlank()) findViewById<Button>(
                        ViewIds.btDone
                    ).enable()
                    else findViewById<Button>(ViewIds.btDone).disable()
                } else {
                    othersSelected = false
                    // This branch only ever enables Done. When a rate response later rewrites the
                    // amount field, the amount watcher runs again and resets the button.
                    selectDriverRateItem()
                    if(!findViewById<EditText>(ViewIds.etAmount).text.isBlank()) findViewById<Button>(ViewIds.btDone).enable()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        findViewById<EditText>(ViewIds.etAmount).addTextChangedListener(amountWatcher)
        findViewById<EditText>(ViewIds.etRemark).addTextChangedListener(remarkWatcher)

        findViewById<Button>(ViewIds.btDone).setOnClickListener { onDoneClicked(it) }

        presenter.onLoading()
    }

    override fun showItemTypes(itemTypes: List<DriverRateItemsResponse.Data>) {
        adapterItemTypes =
            ItemTypeAdapter(this, R.layout.common_spinner_selected_item, 0, itemTypes)

        val driverRateItemSpinner =
            findViewById<Spinner>(ViewIds.driver_rate_item_spinner)

        driverRateItemSpinner.adapter = adapterItemTypes
    }

    private fun selectDriverRateItem() {
        val driverRateItem =
            findViewById<Spinner>(ViewIds.driver_rate_item_spinner).selectedItem as DriverRateItemsResponse.Data
        presenter.onRateLoaded(driverRateItem)
    }

    /**
     * amount is reset to null first. An empty or null list, or a first entry without an amount,
     * therefore clears both the stored rate and the field. Only the first entry of the list is
     * used.
     */
    override fun showDriverRate(getDriverRateResponse: GetDriverRateResponse) {
        val list = getDriverRateResponse.data
        amount = null
        if (!list.isNullOrEmpty()) {
            if (list[0]!!.amount != null) {
                amount = list[0]!!.amount
                findViewById<TextView>(ViewIds.etAmount).text =
                    AmountFormat.AMOUNT_FORMAT_PATTERN.format(amount)
            } else {
                findViewById<TextView>(ViewIds.etAmount).text = ""
            }
        } else {
            findViewById<TextView>(ViewIds.etAmount).text = ""
        }
    }


    /**
     * Empty text and a lone "." are skipped because toFloat() would throw on them. Any other text
     * is parsed and rewritten through AMOUNT_FORMAT_PATTERN.
     */
    private fun onAmountFocusLost(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val rateString =
                findViewById<EditText>(ViewIds.etAmount).text.toString()
            if (rateString.isNotEmpty() && rateString != ".") {
                findViewById<TextView>(ViewIds.etAmount).text =
                    AmountFormat.AMOUNT_FORMAT_PATTERN.format(findViewById<EditText>(ViewIds.etAmount).text.toString().toFloat())
            }
        }
    }

    /**
     * Returns -1 when the activity was not started through createIntent.
     */
    private fun getTripFormId(): Int {
        return intent.getIntExtra("EXT_TRIP_FORM_ID", -1)
    }

    private fun getTripFormItemId(): Int {
        return intent.getIntExtra("EXT_TRIP_FORM_ITEM_ID", -1)
    }

    private fun onDoneClicked(view: View) {
        submitPricingItem()
    }

    /**
     * Both branches send the typed amount as a Float. An empty field or a lone "." becomes 0.0f,
     * while "15.5" becomes 15.5f. When the selected item has a driverRateItemId, its id and the
     * stored presenter rate (amount) are sent. Otherwise both are sent as null.
     */
    private fun submitPricingItem() {
        val driverRateItem =
            findViewById<Spinner>(ViewIds.driver_rate_item_spinner).selectedItem as DriverRateItemsResponse.Data
        // Both branches yield driverRateItem.lineItemType, including when it is null.
        val lineItemTypeText = if(driverRateItem.lineItemType != null){driverRateItem.lineItemType}else{null}
        if (driverRateItem.driverRateItemId != null) {
            presenter.onRateChanged(
                getTripFormId(),
                getTripFormItemId(),
                lineItemTypeText,
                driverRateItem.driverRateItemId,
                amount,
                findViewById<EditText>(ViewIds.etRemark).text.toString(),
                if (findViewById<EditText>(ViewIds.etAmount).text.isNullOrEmpty() || findViewById<EditText>(
                        ViewIds.etAmount
                    ).text.toString() == "."
                ) 0.0f
                else findViewById<EditText>(ViewIds.etAmount).text.toString().toFloat()
            )
        } else {
            presenter.onRateChanged(
                getTripFormId(),
                getTripFormItemId(),
                lineItemTypeText,
                null,
                null,
                findViewById<EditText>(ViewIds.etRemark).text.toString(),
                if (findViewById<EditText>(ViewIds.etAmount).text.isNullOrEmpty() || findViewById<EditText>(
                        ViewIds.etAmount
                    ).text.toString() == "."
                ) 0.0f
                else findViewById<EditText>(ViewIds.etAmount).text.toString().toFloat()
            )
        }
    }

    /**
     * Reports RESULT_OK to the starting activity and closes this screen.
     */
    override fun onSaveSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
