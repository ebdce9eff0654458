/*
 * Holds the form for adding one trip item: title, origin, destination, trailer number, completion
 * date and amount, plus container type, laden or empty content and single or double mounting for
 * container cargo, with the container and seal fields kept in a TripFormContainerView. The
 * radio-group listeners, the spinner listener and the text watchers all change shared fields such
 * as isLooseCargo, containerCount, mountingCount and contentType. They rebuild the container
 * fields, request a driver rate that fills the amount field, and then run updateSubmitButtonState.
 * onViewCreated must run first, because it attaches every listener and starts the container-type
 * load that installs the spinner adapter. Saving reads the container and seal lists from the view,
 * sends an AddTripFormItemBody and finishes the activity when the save succeeds.
 */
package app.joblist

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.hcs.entity.ContainerType
import com.zenlenix.hcs.entity.GetDriverRateResponse
import com.zenlenix.hcs.entity.request.AddTripFormItemBody
import com.zenlenix.hcs.entity.request.GetDriverRateBody
import com.zenlenix.hcs.release.R
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import app.format.AmountFormat
import ui.LayoutHelper
import app.security.SimpleTextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.ui.widget.TripFormContainerView
import app.interactor.TripFormInteractor
import app.contracts.DriverRepository
import app.contracts.NetworkHelper
import app.util.gone
import app.util.show
import app.util.inflateView
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class TripTypeFormFragment : BaseFragment(), OnDateSetListener, SimpleTextWatcher {

    companion object {
        /**
         * Set in onViewCreated to the fragment whose view was created most recently. getInstance
         * returns null until some fragment's view has been created.
         */
        private var instance: TripTypeFormFragment? = null

        /**
         * Returns a new fragment with no arguments and does not set instance, which only happens
         * once the view exists.
         */
        fun newInstance(): TripTypeFormFragment {
            return TripTypeFormFragment()
        }

        fun getInstance(): TripTypeFormFragment? {
            return instance
        }
    }

    /**
     * Null until onDateSet stores a picked day; showDatePicker also uses it to set the picker's
     * starting date.
     */
    private var completionDate: Date? = null

    @Inject
    lateinit var tripFormInteract: TripFormInteractor

    @Inject
    lateinit var appSettings: DriverRepository

    /**
     * Assigned only in onContainerTypesLoaded, and the spinner listener that reads it is attached
     * in that same step.
     */
    lateinit var containerType: ArrayAdapter<ContainerType>
    /**
     * Holds the id of the selected ContainerType, or 0 while the placeholder is selected.
     * isFormValid needs it above 0 for container cargo, the pricing request sends it, and the save
     * sends it as a string.
     */
    var containerCount : Int = 0
    private var isContainerCargo: Boolean = false
    private var isMountingEnabled : Boolean = false
    /**
     * Sent with the save; set only by the double-mounting radio and reset whenever the mounting
     * group is hidden or loose cargo is chosen.
     */
    var isDoubleMountingSelected : Boolean = false
    /**
     * Copied from the selected container type; updateContainerVisibility reads it.
     */
    var isDoubleMount : Boolean = false
    /**
     * Recomputed on each real spinner selection as isDoubleMount && isDoubleMountingEnabled, and
     * set directly by the mounting radios.
     */
    var isMountingRequired : Boolean = false
    var isDoubleMountingEnabled : Boolean = false
    private var isContainerChosen : Boolean = false

    /**
     * 1 for single mounting and 2 for double; passed to buildFields to decide how many container
     * and seal fields appear.
     */
    private var mountingCount : Int = 1
    /**
     * 1 for laden and 0 for empty, as set by the content radios; also passed to buildFields.
     */
    private var contentType : Int = 1
    private var containerNumbers = ArrayList<String>()
    private var sealNumbers = ArrayList<String>()

    var isLooseCargo: Boolean = true
    /**
     * Sent with the save. Loose cargo sets "1" and container cargo sets "0", and the content
     * radios then override it with "1" for laden or "0" for empty.
     */
    private var contentCode : String = "1"
    /**
     * Second value of the pricing item that fetchDriverRate sends; it follows the content radios.
     */
    private var pricingContentType : Int = 1 // Default to Laden
    /**
     * Handles spinner selections. The placeholder resets the mounting state and clears the amount,
     * and a real type stores its id and mounting support, rebuilds the fields and fetches a rate.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val containerDefaultItem = resources.getString(R.string.default_spinner)
            // The placeholder is recognised by comparing its label with the default_spinner
            // string, not by its id.
            val isDefaultItem = containerDefaultItem == containerType.getItem(position)!!.label
            if (isDefaultItem) {
                (view as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.warm_grey))
                isDoubleMountingSelected = false
                isMountingRequired = false
                // If nothing selected , reset the field to default value 0. Let user select something
                containerCount = 0
                requireView().findViewById<TextView>(ViewIds.mountingTypeLabel).gone()
                requireView().findViewById<RadioGroup>(ViewIds.rgMounting).gone()
                // The amount is cleared because no rate applies while no type is selected.
                requireView().findViewById<EditText>(ViewIds.etAmount).setText("")
            } else {
                (view as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                containerCount = containerType.getItem(position)!!.id
                isDoubleMount = containerType.getItem(position)!!.isDoubleMount
                // Mounting choices appear only when the type supports double mounting and the
                // cargo is not loose; in every other case mounting is turned off for buildFields.
                if (containerType.getItem(position)!!.isDoubleMount && !isLooseCargo) {
                    requireView().findViewById<LinearLayout>(ViewIds.llCargoMounting).show()
                    requireView().findViewById<TextView>(ViewIds.mountingTypeLabel).show()
                    requireView().findViewById<RadioGroup>(ViewIds.rgMounting).show()
                    isMountingEnabled = true
                    requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                } else {
                    isDoubleMountingSelected = false
                    requireView().findViewById<TextView>(ViewIds.mountingTypeLabel).gone()
                    requireView().findViewById<RadioGroup>(ViewIds.rgMounting).gone()

                    isMountingEnabled =false
                    requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                }
                updateSubmitButtonState()
                // Computed after the button update; isFormValid does not read this field.
                isMountingRequired = isDoubleMount && isDoubleMountingEnabled

                // Requests a rate for the newly selected type id with the current
                // pricingContentType.
                fetchDriverRate()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun showCargoContainer() {
        requireView().findViewById<LinearLayout>(ViewIds.llCargoContainer).show()
    }
    private val dateFormat = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH)

    /**
     * The result is cast to MutableList because onContainerTypesLoaded inserts the placeholder
     * into it.
     */
    private fun loadContainerTypes() {
        tripFormInteract.getContainerTypes()
                .subscribeIoObserveMain()
                .doOnSuccess { onContainerTypesLoaded(it as MutableList<ContainerType>) }
                .subscribe()
    }

    private fun onContainerTypesLoaded(it: MutableList<ContainerType>) {
        // The placeholder's id is the list size before it is inserted, so with 4 loaded types it
        // gets id 4 at position 0.
        val containerDefaultValue = it.size
        val containerDefaultItem = resources.getString(R.string.default_spinner)

        // the placeholder entry is shown first in the spinner
        it.add(0, ContainerType(false, containerDefaultValue, containerDefaultItem))

        containerType = ArrayAdapter(requireContext(), R.layout.common_spinner_selected_item, it)
        containerType.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        // The listener is attached before the adapter, so it is already in place for any selection
        // event that setting the adapter causes.
        requireView().findViewById<Spinner>(ViewIds.containerSpinner).onItemSelectedListener = itemSelectedListener
        requireView().findViewById<Spinner>(ViewIds.containerSpinner).adapter = containerType
    }

    private fun fetchDriverRate(){

        // Sends a single pricing item; for example, type id 2 while laden gives
        // TripFormPricingItem(2, 1).
        val fetchExtraTripList = mutableListOf(GetDriverRateBody.TripFormPricingItem(containerCount,pricingContentType))

        val body = GetDriverRateBody(0, null, null, fetchExtraTripList)
        tripFormInteract.getDriverRate(body)
        .subscribeIoObserveMain()
        .doOnSuccess { onDriverRateLoaded(it) }
        .subscribe()
    }

    private fun onDriverRateLoaded(it: GetDriverRateResponse) {
        // Only the first returned entry's amount is used; a null data list, an empty list or a
        // null amount clears the field.
        val amount = it.data?.firstOrNull()?.amount
        if(amount!=null)
        {
            requireView().findViewById<EditText>(ViewIds.etAmount).setText(String.format(Locale.US, AmountFormat.pattern(),amount))
        }
        else
        {
            requireView().findViewById<EditText>(ViewIds.etAmount).setText("")
        }
    }

    /**
     * Handles the laden and empty radios. Laden also marks the cargo as not loose, but empty
     * leaves isLooseCargo unchanged.
     */
    private val contentChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
            R.id.rbContentLaden -> {
                contentType = 1
                requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                isLooseCargo = false
                contentCode = "1"
                pricingContentType = 1
                fetchDriverRate()
            }
            R.id.rbContentEmpty -> {
                contentType = 0
                requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                contentCode = "0"
                pricingContentType = 0
                fetchDriverRate()
            }
        }
        // Runs after either branch, and also for any other checked id, including -1 when the group
        // is cleared.
        updateSubmitButtonState()
    }


    /**
     * Switches between one and two container slots. The buildFields call rebuilds the container
     * view, and the cached number lists are emptied; onSaveClicked fills them again from the view.
     */
    private val mountingChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
            R.id.rbMountingSingle -> {
                    requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).let {
                        mountingCount = 1
                        requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                        containerNumbers.clear()
                        sealNumbers.clear()
                        isMountingRequired = false
                        isDoubleMountingEnabled = false
                    }
                fetchDriverRate()

            }
            R.id.rbMountingDouble -> {
                    requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).let {
                        mountingCount = 2
                        requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                        isDoubleMountingSelected = true
                        containerNumbers.clear()
                        sealNumbers.clear()
                        isMountingRequired = true
                        isDoubleMountingEnabled = true
                    }
                fetchDriverRate()
            }
        }
        updateSubmitButtonState()
    }

    /**
     * Handles the loose and container radios for the cargo type.
     */
    private val cargoTypeChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
            // Loose cargo: showCargoContainer runs first and hideCargoLayouts then hides it again,
            // so all three cargo layouts end up hidden and the amount is cleared.
            R.id.rbCargoLoose -> {
                isContainerCargo = false
                requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                isLooseCargo = true
                isDoubleMountingSelected = false
                contentCode = "1"
                showCargoContainer()
                hideCargoLayouts()
                requireView().findViewById<EditText>(ViewIds.etAmount).setText("")
            }
            R.id.rbCargoContainer -> {
                isContainerCargo = true
                requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).let {
                    requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).buildFields(mountingCount,contentType,isContainerCargo,isMountingEnabled)
                    isContainerChosen = true
                    contentCode = "0"

                    // update the layout accordingly depending on the previously selected value
                    isLooseCargo = false
                    updateContainerVisibility()
                }
                // A rate is fetched only when a real type is already selected; otherwise the
                // amount is emptied.
                if(containerCount>0) {
                    fetchDriverRate()
                } else {
                requireView().findViewById<EditText>(ViewIds.etAmount).setText("")
                }
            }
        }
        updateSubmitButtonState()
    }

    /**
     * Empties both lists and fills them again from the container view, so repeated taps never add
     * the same numbers twice. The !! means every entry the view returns must be non-null.
     */
    private fun onSaveClicked(it: View) {

        containerNumbers.clear()
        sealNumbers.clear()
        requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).let {
            (requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).getContainerList.forEach {
                containerNumbers.add(it!!)})
        }

        requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).let {
            (requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).getSealList.forEach{
                sealNumbers.add(it!!)})
        }

        // Positional arguments. completionDate is formatted with dateFormat, and the amount text
        // becomes 0.0 when it is empty or just ".", so "12.50" becomes 12.5.
        val tripForm = AddTripFormItemBody(requireView().findViewById<EditText>(ViewIds.etTripItemTitle).text.toString(),
                containerNumbers,
                sealNumbers,
                dateFormat.format(completionDate),
                requireView().findViewById<EditText>(ViewIds.etTripFrom).text.toString(),
                requireView().findViewById<EditText>(ViewIds.etTripTo).text.toString(),
                isLooseCargo,
                contentCode,
                containerCount.toString(),
                isDoubleMountingSelected,
                requireView().findViewById<EditText>(ViewIds.etTripTrailerNumber).text.toString(),
                requireView().findViewById<TextView>(ViewIds.trip_form_id).text.toString(),
                requireView().findViewById<EditText>(ViewIds.etAmount).text.toString().let { if (it.isEmpty() || it==".") 0.0 else it.toDouble() }
        )
        // withLoadingAndErrors(this) connects the request to this fragment. On success the host
        // activity finishes, and on error the throwable is logged.
        tripFormInteract.addTripFormItem(tripForm)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(this)
                .doOnSuccess { onSaveSuccess(it) }
                .doOnError { onSaveError(it) }
                .subscribe()
    }

    private fun onSaveError(it: Throwable) {
        Log.e("error", it.message, it)
    }

    fun finishActivity() {
        activity?.finish()
    }

    private fun onSaveSuccess(it: Any?) {
        finishActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when container is null, because of the safe call.
        return container?.inflateView(R.layout.fragment_trip_type_form)
    }

    private fun onCompletionDateClick(v: View) {
        showDatePicker()
    }

    private fun showDatePicker() {
        // The picker starts on completionDate when one is set, and on today otherwise.
        val calendar = Calendar.getInstance()

        completionDate?.let {
            calendar.time = it
        }

        // This fragment is the callback, so onDateSet receives the chosen day.
        SpinnerDatePickerDialogBuilder()
                .showDaySpinner(true)
                .context(requireContext())
                .callback(this)
                .spinnerTheme(R.style.AppTheme)
                .defaultDate(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
                .build()
                .show()
    }

    /**
     * Loose cargo always passes. Container cargo needs a checked content radio, a non-null spinner
     * selection, a real type id and a passing validateInputs from the container view.
     */
    private fun isFormValid(): Boolean {
        return isLooseCargo
                ||
                ((requireView().findViewById<RadioGroup>(ViewIds.rgContainerContent).checkedRadioButtonId != -1
                && requireView().findViewById<Spinner>(ViewIds.containerSpinner).selectedItem != null
                )
                        && containerCount > 0 && requireView().findViewById<TripFormContainerView>(ViewIds.containerConfig).validateInputs())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Publishes this fragment through getInstance once its view exists.
        instance = this
        context?.let { NetworkHelper.isOnline(it) }

        // Runs LayoutHelper.applyLayout on the text-field container.
        requireView().findViewById<LinearLayout>(ViewIds.llEditTextContainer).let { LayoutHelper.applyLayout(it) }
        requireView().findViewById<TextView>(ViewIds.tvCompletionDatetime).setOnClickListener(::onCompletionDateClick)
        // Loads asynchronously, so the spinner has no adapter until the result arrives.
        loadContainerTypes()
        // allow only CAPS
        requireView().findViewById<EditText>(ViewIds.etTripTrailerNumber).filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        requireView().findViewById<Button>(ViewIds.btn_submit).setOnClickListener(::onSaveClicked)

        setupListeners()

        // When the amount field loses focus, its text is reformatted with AmountFormat.pattern(),
        // using the same empty and "." guards as the save parse.
        requireView().findViewById<EditText>(ViewIds.etAmount).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && requireView().findViewById<EditText>(ViewIds.etAmount).text.toString().isNotEmpty() && requireView().findViewById<EditText>(ViewIds.etAmount).text.toString()!=".") {
                requireView().findViewById<EditText>(ViewIds.etAmount).setText(
                    String.format(
                        Locale.US,
                        AmountFormat.pattern(),
                        requireView().findViewById<EditText>(ViewIds.etAmount).text.toString().toFloat()
                    )
                )
            }
        }
    }


    // Add text watchers
    private fun setupListeners() {
        // Each watcher ends in afterTextChanged, so every edit checks the submit button again.
        requireView().findViewById<EditText>(ViewIds.etTripItemTitle).addTextChangedListener(this)
        requireView().findViewById<EditText>(ViewIds.etTripFrom).addTextChangedListener(this)
        requireView().findViewById<EditText>(ViewIds.etTripTo).addTextChangedListener(this)
        requireView().findViewById<EditText>(ViewIds.etTripTrailerNumber).addTextChangedListener(this)
        // A watcher on the date label means the text set in onDateSet also updates the button.
        requireView().findViewById<TextView>(ViewIds.tvCompletionDatetime).addTextChangedListener(this)
        // radio_group_1 chooses between loose and container cargo.
        cargoTypeChangeListener.let { requireView().findViewById<RadioGroup>(ViewIds.radio_group_1).setOnCheckedChangeListener(it) }
        contentChangeListener.let { requireView().findViewById<RadioGroup>(ViewIds.rgContainerContent).setOnCheckedChangeListener(it)}
        mountingChangeListener.let { requireView().findViewById<RadioGroup>(ViewIds.rgMounting).setOnCheckedChangeListener(it) }
        // Initialize submit button state
        updateSubmitButtonState()
    }

    // Submit is enabled only when all text fields are filled and the cargo selection is valid
    fun updateSubmitButtonState() {
        // Uses requireView, so it must only be called while the fragment has a view; the radio,
        // spinner and text callbacks all call it.
        requireView().findViewById<Button>(ViewIds.btn_submit).isEnabled = requireView().findViewById<EditText>(ViewIds.etTripItemTitle).text.isNotBlank()
                && requireView().findViewById<EditText>(ViewIds.etTripFrom).text.isNotBlank()
                && requireView().findViewById<EditText>(ViewIds.etTripTo).text.isNotBlank()
                && requireView().findViewById<TextView>(ViewIds.tvCompletionDatetime).text.isNotBlank()
                && requireView().findViewById<EditText>(ViewIds.etTripTrailerNumber).text.isNotBlank()
                && isFormValid()
    }

    override fun afterTextChanged(s: Editable) {
        updateSubmitButtonState()
    }

    /**
     * Starts from the current moment and replaces only the year, month and day, so the stored time
     * of day is the time the date was picked.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val updatedDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthOfYear)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        completionDate = updatedDate.time
        // Setting this text fires the watcher added in setupListeners, which updates the submit
        // button.
        requireView().findViewById<TextView>(ViewIds.tvCompletionDatetime).text = dateFormat.format(completionDate)
    }

    /**
     * Hides the container block, the content radio group and the mounting layout together.
     */
    private fun hideCargoLayouts() {
        requireView().findViewById<LinearLayout>(ViewIds.llCargoContainer).gone()
        requireView().findViewById<RadioGroup>(ViewIds.rgContainerContent).gone()
        requireView().findViewById<LinearLayout>(ViewIds.llCargoMounting).gone()
    }

    /**
     * Called when container cargo is chosen. After the isDoubleMount branch, llCargoContainer is
     * shown again together with the content group and the mounting layout, so all three end
     * visible.
     */
    private fun updateContainerVisibility() {
        if (isDoubleMount) {
            requireView().findViewById<LinearLayout>(ViewIds.llCargoContainer).show()

        }
        else {
            requireView().findViewById<LinearLayout>(ViewIds.llCargoContainer).gone()

        }
        requireView().findViewById<RadioGroup>(ViewIds.rgContainerContent).show()
        requireView().findViewById<LinearLayout>(ViewIds.llCargoContainer).show()
        requireView().findViewById<LinearLayout>(ViewIds.llCargoMounting).show() }
}
