/*
 * Collects a driver's registration details in a form, loads nationality and phone-code lists into
 * two spinners, and keeps a progress value and the submit button's enabled state in step with the
 * inputs. Every text, radio, spinner and date change leads to updateSubmitState, which rereads all
 * fields from the view and recomputes both. Password edits go through passwordWatcher and
 * validatePasswords, which caches passwordsMatch before calling updateSubmitState. The host is
 * told when submit is pressed if it implements Listener, and public getters let it read the
 * entered values, with getRegistrationDetails packing them into one RegistrationDetailsData.
 */
package app.joblist

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.Gender
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.Nationality
import com.zenlenix.hcs.ui.model.PhoneCode
import com.zenlenix.hcs.ui.model.RegistrationDetailsData
import com.zenlenix.hcs.ui.model.mapper.NationalityMapper
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import com.zenlenix.hcs.view.activity.RegistrationActivity
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import app.contracts.DriverRepository
import app.util.gone
import app.util.inflateView
import app.util.show
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors

import app.security.DebouncedTextWatcher
import app.security.PhoneNumberValidator
import app.security.SimpleTextWatcher

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Implements the text, date and spinner listener interfaces itself, so one instance serves as the
 * callback for the name, NRIC and phone fields, the date picker and the phone-code spinner.
 */
class RegistrationDetailsFragment : BaseFragment(), TextWatcher, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    companion object {
        fun newInstance(): RegistrationDetailsFragment {
            return RegistrationDetailsFragment()
        }
    }

    /**
     * Shared by both password fields, so an edit in either reruns validatePasswords. It is built
     * with 1500 and belongs to the fragment rather than the view, which is why it is disposed in
     * onDestroy and not in onDestroyView.
     */
    private val passwordWatcher = DebouncedTextWatcher(object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable) {
            validatePasswords()
        }
    }, 1500)
    /**
     * Position preselected in the nationality spinner; it stays 0 unless populateSpinners finds a
     * match.
     */
    private var nationalityIndex: Int = 0
    /**
     * Cached result of validatePasswords, read by updateSubmitState; false until both password
     * fields are non-empty and equal.
     */
    private var passwordsMatch: Boolean = false
    /**
     * Set only in populateSpinners; getRegistrationDetails reads both adapters, so calling it
     * before the lists load throws an uninitialized-property exception.
     */
    private lateinit var adapterPhoneCode: ArrayAdapter<PhoneCode>
    private lateinit var adapterNationality: ArrayAdapter<Nationality>
    /**
     * Set only by onDateSet; it also seeds the picker's initial date when the picker is reopened.
     */
    private var dateOfBirth: Date? = null
    /**
     * Formats the chosen date for tvDob, e.g. year 2000, month 0, day 5 is shown as 05/01/2000.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    /**
     * Maps the checked radio id to a Gender; any other id, including -1 for no selection, gives
     * null.
     */
    private val genderByRadioId = mapOf(
            R.id.btFemale to Gender.Female,
            R.id.btMale to Gender.Male
    )
    /**
     * Null when the host context does not implement Listener, in which case submit only updates
     * the NRIC error.
     */
    private var listener: Listener? = null
    /**
     * Holds the lookup subscription so onDestroyView can dispose it and no result reaches a
     * destroyed view.
     */
    private var dataDisposable: Disposable? = null

    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var nationalityMapper: NationalityMapper

    @Inject
    lateinit var phoneCodeMapper: PhoneCodeMapper

    /**
     * Host callback invoked by the submit button.
     */
    interface Listener {

        fun onResendClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflateView(R.layout.fragment_registration_details)

    override fun onDestroyView() {
        dataDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        passwordWatcher.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Password, date and submit listeners are bound before the lookup starts, and input
        // listeners are registered right after subscribing. Single.zip waits for both lookups and
        // maps them into one pair, so populateSpinners runs only when both succeed; if either
        // fails, neither spinner is filled.
        bindViewListeners()

        //fetch data
        dataDisposable = Single.zip(constantDataManager.getNationalities(), constantDataManager.getPhoneCodes(),
                        BiFunction { nationalities, phoneCodes ->
                            Pair(nationalityMapper.map(nationalities), phoneCodeMapper.map(phoneCodes))
                        })
                .subscribeIoObserveMain()
                .withLoadingAndErrors(this)
                .doOnSuccess { data ->
                    populateSpinners(data.first, data.second)
                }.subscribe()
        registerInputListeners()
    }

    private fun populateSpinners(nationalities: List<Nationality>, phoneCodes: List<PhoneCode>) {
        // The result can arrive after the fragment has detached, when context is null; returning
        // early keeps requireContext from throwing.
        if (context == null) return
        // The scroll view is shown only once data has arrived.
        requireView().findViewById<ScrollView>(ViewIds.mainScrollView).show()
        //setup nationality spinner
        adapterNationality = ArrayAdapter<Nationality>(requireContext(), R.layout.common_spinner_selected_item, nationalities)
        adapterNationality.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        // Every entry named Singaporean overwrites the index, so the last match wins. With no
        // match, the previous value, initially 0, is kept.
        for (i in nationalities.indices) {
            if (nationalities[i].nationality == "Singaporean") {
                nationalityIndex = i
            }
        }
        requireView().findViewById<Spinner>(ViewIds.spinnerNationality).adapter = adapterNationality
        requireView().findViewById<Spinner>(ViewIds.spinnerNationality).setSelection(nationalityIndex)

        //setup phone code spinner
        adapterPhoneCode = ArrayAdapter(requireContext(), R.layout.common_spinner_selected_item, phoneCodes)
        adapterPhoneCode.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).adapter = adapterPhoneCode
        // The hint starts with "8", the value getPhoneNumberLength returns for "+65";
        // onItemSelected later replaces it based on the actual selection.
        requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(2)
        requireView().findViewById<TextView>(ViewIds.tvPhoneHint).text = resources.getString(R.string.registration_phone_hint, "8")
    }

    private fun registerInputListeners() {
        requireView().findViewById<EditText>(ViewIds.etFullName).addTextChangedListener(this)
        requireView().findViewById<EditText>(ViewIds.etNric).addTextChangedListener(this)
        requireView().findViewById<EditText>(ViewIds.etPhoneNumber).addTextChangedListener(this)
        // A gender change affects both progress and submit state.
        requireView().findViewById<RadioGroup>(ViewIds.rgGender).setOnCheckedChangeListener({ _, _ -> updateSubmitState() })
        requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).onItemSelectedListener = this
    }

    private fun bindViewListeners() {
        // The selection is read before the transformation method changes and reapplied afterwards,
        // so toggling visibility keeps the cursor where it was. Null shows plain text, and
        // PasswordTransformationMethod masks it again.
        requireView().findViewById<CheckBox>(ViewIds.cbShowPassword).setOnCheckedChangeListener { buttonView, isChecked ->
            val editTextId = ViewIds.etPassword
            val stSelectionS = requireView().findViewById<EditText>(editTextId).selectionStart
            val endSelectionS = requireView().findViewById<EditText>(editTextId).selectionEnd
            if (isChecked) {
                requireView().findViewById<EditText>(editTextId).setTransformationMethod(null);
            } else {
                requireView().findViewById<EditText>(editTextId).setTransformationMethod(PasswordTransformationMethod());
            }
            requireView().findViewById<EditText>(editTextId).setSelection(stSelectionS, endSelectionS)
        }

        // Same toggle as above, applied to the confirmation field.
        requireView().findViewById<CheckBox>(ViewIds.cbShowPasswordConfirm).setOnCheckedChangeListener { buttonView, isChecked ->
            val editTextId = ViewIds.etPasswordConfirm
            val stSelectionS = requireView().findViewById<EditText>(editTextId).selectionStart
            val endSelectionS = requireView().findViewById<EditText>(editTextId).selectionEnd
            if (isChecked) {
                requireView().findViewById<EditText>(editTextId).setTransformationMethod(null);
            } else {
                requireView().findViewById<EditText>(editTextId).setTransformationMethod(PasswordTransformationMethod());
            }
            requireView().findViewById<EditText>(editTextId).setSelection(stSelectionS, endSelectionS)
        }

        // Both fields share one watcher, so validatePasswords always compares the current contents
        // of both.
        requireView().findViewById<EditText>(ViewIds.etPassword).addTextChangedListener(passwordWatcher)
        requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).addTextChangedListener(passwordWatcher)

        // Opens the picker on the stored birth date, or on today when none has been chosen yet.
        requireView().findViewById<TextView>(ViewIds.tvDob).setOnClickListener {
            val calendar = Calendar.getInstance()
            dateOfBirth?.also { calendar.setTime(it) }
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            showDatePicker(year, month, day, R.style.AppTheme)
        }

        // Notifies the host, then shows the NRIC error unless exactly four characters were
        // entered. Unlike in updateSubmitState, an empty field also shows the error here.
        requireView().findViewById<Button>(ViewIds.btnSubmit).setOnClickListener {
            listener?.onResendClicked()
            val enteredNric = requireView().findViewById<EditText>(ViewIds.etNric).getText().toString()
            if (enteredNric.length==4) {
                requireView().findViewById<TextView>(ViewIds.tvInvalidNRC).gone()
            } else {
                requireView().findViewById<TextView>(ViewIds.tvInvalidNRC).show()
            }
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Starts from the current time, so only year, month and day are replaced and the time of
        // day is kept; month is zero-based, as Calendar expects.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        dateOfBirth = calendar.time
        // Writing tvDob matters because updateSubmitState checks this text, not the dateOfBirth
        // field.
        requireView().findViewById<TextView>(ViewIds.tvDob).text = dateFormat.format(dateOfBirth)
        updateSubmitState()
    }

    private fun showDatePicker(year: Int, month: Int, day: Int, theme: Int) {
        val today = Calendar.getInstance()
        // maxDate is set to today, so a future birth date cannot be picked.
        SpinnerDatePickerDialogBuilder()
                .showTitle(true)
                .context(context)
                .callback(this)
                .spinnerTheme(theme)
                .defaultDate(year, month, day)
                .maxDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).build().show()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Shared by the name, NRIC and phone fields, so any edit to them reruns updateSubmitState.
     */
    override fun afterTextChanged(s: Editable) {
        updateSubmitState()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The hint's digit range follows the selected code's string form; any code other than the
        // three listed in getPhoneNumberLength gets "9-11".
        requireView().findViewById<TextView>(ViewIds.tvPhoneHint).text = resources.getString(R.string.registration_phone_hint, getPhoneNumberLength(requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItem.toString()))
        updateSubmitState()
    }

    private fun updateSubmitState() {
        // Progress starts at 12. Five checks add 12 each and matching passwords add 28, so a
        // complete form gives 12 + 60 + 28 = 100, while a name and gender alone give 36.
        var individualSections = 12

        val phoneNumber = requireView().findViewById<EditText>(ViewIds.etPhoneNumber).text.toString()
        // Before the phone codes load, the spinner has no selection, so the number counts as
        // invalid.
        val validPhoneNumber = if (requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItem != null)
            PhoneNumberValidator.isPhoneNumberValid(
                    requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItem as PhoneCode,
                    phoneNumber) else false
        val nricNumber = requireView().findViewById<EditText>(ViewIds.etNric).getText()

        //setup mandatory indications
        if (nricNumber.length > 0) {
            // The two bounds together accept exactly four characters; an empty field hides the
            // error rather than showing it.
            if (requireView().findViewById<EditText>(ViewIds.etNric).getText().toString().length >= 4 && requireView().findViewById<EditText>(ViewIds.etNric).getText().toString().length <= 4) {
                requireView().findViewById<TextView>(ViewIds.tvInvalidNRC).gone()
            } else {
                requireView().findViewById<TextView>(ViewIds.tvInvalidNRC).show()
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.tvInvalidNRC).gone()
        }
        // The phone error appears only once something is typed, so an empty field counts as
        // invalid but is not flagged.
        if (!validPhoneNumber && requireView().findViewById<EditText>(ViewIds.etPhoneNumber).getText().toString().length > 0) {
            requireView().findViewById<TextView>(ViewIds.tvInvalidPhoneNo).show()
            requireView().findViewById<TextView>(ViewIds.tvInvalidPhoneNo).text = resources.getString(R.string.invalid_phoneNo, getPhoneNumberLength(getSelectedPhoneCode()))
            requireView().findViewById<TextView>(ViewIds.tvPhoneHint).text = resources.getString(R.string.registration_phone_hint, getPhoneNumberLength(getSelectedPhoneCode()))

        } else {
            requireView().findViewById<TextView>(ViewIds.tvInvalidPhoneNo).gone()
        }
        val buttonAction = requireView().findViewById<TextView>(ViewIds.tvInvalidNRC)
        // True when the NRIC error is hidden, meaning the field is empty or exactly four
        // characters long. Combined with the non-blank checks below, this means an accepted NRIC.
        val buttonVisible = buttonAction.visibility == View.GONE


        //progress bar calculation
        val fullName = requireView().findViewById<EditText>(ViewIds.etFullName).getText()
        if (!fullName.isBlank()) {
            individualSections += 12
        }
        if (!nricNumber.isBlank() && buttonVisible) {
            individualSections += 12
        }
        if (validPhoneNumber) {
            individualSections += 12
        }

        val selectedGender = requireView().findViewById<RadioGroup>(ViewIds.rgGender).checkedRadioButtonId
        if (selectedGender != -1) {
            individualSections += 12
        }

        // passwordsMatch is whatever validatePasswords last computed; it is not rechecked here.
        if (passwordsMatch) {
            individualSections += 28
        }

        // Shadows the field: this is the displayed text, so the check depends on onDateSet having
        // written it.
        val dateOfBirth = requireView().findViewById<TextView>(ViewIds.tvDob).text
        if (!(dateOfBirth.isBlank())) {
            individualSections += 12
        }


        // If getInstance returns null, no progress is published, but the submit state is still
        // updated below.
        RegistrationActivity.getInstance()?.setStepProgress(individualSections)

        //validate mandatories
        if (!fullName.isBlank()) {
            // Submit is enabled only when all six progress checks pass, the name included.
            if (!(nricNumber.isBlank() || !buttonVisible || !validPhoneNumber || selectedGender == -1 || !passwordsMatch) && !dateOfBirth.isBlank()) {
                requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled=true
            } else {
                requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled=false
            }
        } else {
            requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled=false
        }
    }

    private fun validatePasswords() {
        val password = requireView().findViewById<EditText>(ViewIds.etPassword).getText()
        val passwordFieldFilled = password.length > 0
        val controlPasswordFieldFilled = requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).getText().length > 0
        val passwordsFilled = passwordFieldFilled && controlPasswordFieldFilled
        // Two empty fields compare equal, but passwordsFilled keeps them from counting as a match.
        val contolPasswordEqualsPassword = requireView().findViewById<EditText>(ViewIds.etPasswordConfirm).getText().toString().equals(requireView().findViewById<EditText>(ViewIds.etPassword).getText().toString())
        passwordsMatch = passwordsFilled && contolPasswordEqualsPassword

        // Runs before the error view changes, so progress and submit reflect the new
        // passwordsMatch.
        updateSubmitState()

        // When either field is empty, the mismatch error keeps its previous visibility.
        if (passwordsFilled) {
            val section = requireView().findViewById<TextView>(ViewIds.tvError)
            if (!contolPasswordEqualsPassword) {
                section.show()
            } else {
                section.gone()
            }
        }
    }

    /**
     * Intended for use once submit is enabled. It throws if no gender is checked or no date has
     * been set, through the two !! below, and also if the spinners have not been populated.
     */
    fun getRegistrationDetails(): RegistrationDetailsData {

        val fullName = requireView().findViewById<EditText>(ViewIds.etFullName).getText().toString()
        val nationalityIndex = requireView().findViewById<Spinner>(ViewIds.spinnerNationality).selectedItemPosition
        // Nationality and phone code are passed on as the selected items' string forms.
        val nationality = adapterNationality.getItem(nationalityIndex).toString()
        val nric = requireView().findViewById<EditText>(ViewIds.etNric).getText().toString()

        val selectedGender = requireView().findViewById<RadioGroup>(ViewIds.rgGender).checkedRadioButtonId
        val gender = genderByRadioId.get(selectedGender)!!

        val dateOfBirth = this.dateOfBirth!!

        val phoneCountryCodeIndex = requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItemPosition
        val phoneCountryCode = adapterPhoneCode.getItem(phoneCountryCodeIndex).toString()

        val phoneNumber = requireView().findViewById<EditText>(ViewIds.etPhoneNumber).getText().toString()

        val password = requireView().findViewById<EditText>(ViewIds.etPassword).getText().toString()



        return RegistrationDetailsData(fullName, nationality, nric,
                gender, dateOfBirth, phoneCountryCode, phoneNumber, password)
    }

    /**
     * Returns the spinner item's string form, the same text getPhoneNumberLength matches against.
     */
    fun getSelectedPhoneCode(): String {
        return requireView().findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItem.toString()
    }

    fun getPhoneNumber(): String {
        return requireView().findViewById<EditText>(ViewIds.etPhoneNumber).getText().toString()
    }

    fun getPassword(): String {
        return requireView().findViewById<EditText>(ViewIds.etPassword).getText().toString()
    }

    // Expected digit count of a phone number for the given country code
    private fun getPhoneNumberLength(phoneCountryCode: String): String {
        // Returns display text for messages, not a number, e.g. "+65" gives "8" and "+62" gives
        // "9-12".
        return when (phoneCountryCode) {
            "+60" -> "9-11"
            "+65" -> "8"
            "+62" -> "9-12"
            else -> "9-11"
        }
    }

}
