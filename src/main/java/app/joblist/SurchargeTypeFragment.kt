/*
 * Lets the driver pick a rate item, fills in the amount from that item's driver rate and sends the
 * choice as a surcharge. onViewCreated binds the views and listeners, then loads the rate items
 * into the spinner. Each selection looks up a rate, which is stored in assignedAmount and written
 * into the amount field. Submit stays off until the amount parses with an item selected, and a
 * successful submit ends the host activity with RESULT_OK.
 */
package app.joblist

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import adapter.ItemTypeAdapter
import app.interactor.TripFormInteractor
import app.security.SimpleTextWatcher
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.DriverRateItemsResponse
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import com.zenlenix.hcs.entity.request.SurchargeBody
import com.zenlenix.hcs.release.R
import javax.inject.Inject

/**
 * The surcharge page of the add-trip-form-item screen: a driver rate item, its assigned rate, the
 * amount claimed and a remark, submitted as a surcharge of the trip form.
 */
class SurchargeTypeFragment : BaseFragment(), SimpleTextWatcher {

    companion object {
        fun newInstance(): SurchargeTypeFragment = SurchargeTypeFragment()
    }

    @Inject
    lateinit var tripFormInteract: TripFormInteractor

    /** The rate assigned to the chosen item, sent with the surcharge. */
    private var assignedAmount: Double? = null

    private lateinit var itemSpinner: Spinner
    private lateinit var amountInput: EditText
    private lateinit var remarkInput: EditText
    private lateinit var submitButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_surcharge_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemSpinner = view.findViewById(R.id.spSurchargeItem)
        amountInput = view.findViewById(R.id.etSurchargeAmount)
        remarkInput = view.findViewById(R.id.etSurchargeRemark)
        submitButton = view.findViewById(R.id.btSubmitSurcharge)

        // It stays off until afterTextChanged sees a number, so submitSurcharge's toFloat gets
        // parsable text.
        submitButton.isEnabled = false
        amountInput.addTextChangedListener(this)
        submitButton.setOnClickListener { submitSurcharge() }
        // Every selection fetches the rate again, and a rate that is found overwrites whatever
        // amount the driver typed.
        itemSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loadDriverRate(itemSpinner.selectedItem as DriverRateItemsResponse.Data)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        loadRateItems()
    }

    /** The amount is required: submitting waits for one. */
    override fun afterTextChanged(s: Editable) {
        // Worked cases: "12.5" or "12" enables the button, while "" or "12,5" disables it; the
        // setText in loadDriverRate also passes through here.
        submitButton.isEnabled = s.toString().toFloatOrNull() != null && itemSpinner.selectedItem != null
    }

    private fun loadRateItems() {
        // A response without data leaves the spinner without an adapter, so selectedItem stays
        // null and submit stays off.
        tripFormInteract.getRateItems()
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { response ->
                response.data?.let { items ->
                    itemSpinner.adapter = ItemTypeAdapter(requireContext(), R.layout.common_spinner_selected_item, 0, items)
                }
            }
            .subscribe({}, {})
    }

    /** Looked up as the pricing item screen does: by the item's id, else by its line item type. */
    private fun loadDriverRate(item: DriverRateItemsResponse.Data) {
        // Example: an item with driverRateItemId 7 sends only that id, while an item with no id
        // sends 1 and its lineItemType.
        val body = if (item.driverRateItemId != null) {
            GetDriverRateBody(null, item.driverRateItemId, null, null)
        } else {
            GetDriverRateBody(1, null, item.lineItemType, null)
        }
        tripFormInteract.getDriverRate(body)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess { response ->
                assignedAmount = response.data?.firstOrNull()?.amount
                assignedAmount?.let { amountInput.setText(it.toString()) }
            }
            .subscribe({}, {})
    }

    private fun submitSurcharge() {
        val item = itemSpinner.selectedItem as DriverRateItemsResponse.Data
        val body = SurchargeBody(
            item.lineItemType,
            item.driverRateItemId,
            remarkInput.text.toString(),
            amountInput.text.toString().toFloat(),
            assignedAmount
        )
        // RESULT_OK is set before finish so the starting screen can see that a surcharge was
        // added; an error goes to the empty handler and the screen stays open.
        tripFormInteract.submitSurcharge(body)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(this)
            .doOnSuccess {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            .subscribe({}, {})
    }
}
