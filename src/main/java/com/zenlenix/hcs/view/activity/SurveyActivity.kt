/*
 * Drives one of three survey screens, chosen by the "title" extra: a phone number plus container
 * number form, a container verification list, or a block and slot position form. onCreate reads
 * the job and container extras, builds the chosen layout through initViews, and then starts
 * getting a location fix. Each form gathers its fields and passes them to the injected
 * surveyPresenter, which builds and sends the payload. Mutable fields carry state between the text
 * watchers, radio listeners and submit handlers, so each submit button's enabled state depends on
 * which inputs have changed so far. The latitude and longitude fields are written by location
 * callbacks and read only when the position form is submitted.
 */
package com.zenlenix.hcs.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.callback.InPositionListener
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.gson.JsonObject
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.ContainerEntity
import com.zenlenix.hcs.entity.request.InPositionRequestBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.PhoneCode
import com.zenlenix.hcs.ui.model.mapper.PhoneCodeMapper
import com.zenlenix.hcs.ui.widget.SurveyInpositionView
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.UserManager
import dialog.DialogHelper
import app.security.PhoneNumberValidator
import app.security.SimpleTextWatcher
import injection.BaseActivity
import app.navigation.EmptyStateView
import com.sembozdemir.permissionskt.askPermissions
import com.sembozdemir.permissionskt.handlePermissionsResult
import app.util.disable
import app.util.enable
import app.util.getChildViews
import app.util.gone
import app.util.show
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import javax.inject.Inject

/**
 * Its EmptyStateView callbacks either close the screen or show an alert. SurveyInpositionView gets
 * this activity as its event listener in setupInPositionView.
 */
class SurveyActivity : BaseActivity() , EmptyStateView, SurveyInpositionView.SurveyEventListener {

    /**
     * A value of 0 means no "job_id" extra was given. The submit methods then fall back to the
     * psaNumber-based payload or driver job id 0.
     */
    private var jobId: Int = 0
    private var psaTripId: String? = null
    private var isDoubleMount: Boolean = false
    private var psaNumber: String = ""
    private var containerNumber1: String = ""
    private var containerNumber2: String = ""
    private var dlContainerNumber1: String = ""
    private var dlContainerNumber2: String = ""
    private var dlPsaNumber: String = ""

    /**
     * These flags are set by the container-number watchers in setupDlEntries and read by
     * refreshSubmitButton. A watcher sets its flag to true on any edit, even one that empties the
     * field.
     */
    var dlFirstEntryFilled: Boolean = false
    var dlSecondEntryFilled: Boolean = false
    private var dlPsaNumberFilled: Boolean = false
    private var radioOneChecked: Boolean = false
    private var radioTwoChecked: Boolean = false
    /**
     * Tracks whether etPhoneNumber has focus, so that text set from code, such as the prefill in
     * populatePhoneCodeSpinner, does not re-run refreshSubmitButton.
     */
    var containerFocused: Boolean = false
    /**
     * These stay at 0.0 until a location result arrives. submitInPosition sends them as strings,
     * so with no fix yet they go out as "0.0".
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Despite its name, this holds the length limit for the etPhoneNumber field. setupDlEntries
     * resets it from the spinner position, and onNothingSelected falls back to the last value,
     * which starts at 8.
     */
    private var maxContainerNumberLength: Int = 8
    /**
     * Both flags are driven by the block and slot watchers in setupInPositionView and decide
     * whether the in-position submit button is enabled.
     */
    var blockNumberFilled = false
    var slotNumberFilled = false


    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var phoneCodeMapper: PhoneCodeMapper

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var networkLocationManager: ActivityHelper

    @Inject
    lateinit var surveyPresenter: InPositionListener

    private val logTag = "SurveyActivity_"
    private val letterCodeMap = hashMapOf(
        "A" to 10,
        "B" to 12,
        "C" to 13,
        "D" to 14,
        "E" to 15,
        "F" to 16,
        "G" to 17,
        "H" to 18,
        "I" to 19,
        "J" to 20,
        "K" to 21,
        "L" to 23,
        "M" to 24,
        "N" to 25,
        "O" to 26,
        "P" to 27,
        "Q" to 28,
        "R" to 29,
        "S" to 30,
        "T" to 31,
        "U" to 32,
        "V" to 34,
        "W" to 35,
        "X" to 36,
        "Y" to 37,
        "Z" to 38
    )
    /**
     * Asks for an update every 10000 ms and accepts them as often as every 5000 ms, at balanced
     * power accuracy. Only startLocationUpdates uses this request.
     */
    private val locationRequest: LocationRequest = LocationRequest().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }
    /**
     * This is initialised only by startLocationUpdates, which is why onDestroy checks
     * isInitialized before it removes updates.
     */
    private lateinit var locationCallback: LocationCallback


    /**
     * Holds up to two non-blank container numbers from the intent, in extra order.
     * populateContainerNumbers builds one verification row per entry.
     */
    private val containerNumbers = ArrayList<String>()
    private lateinit var adapterPhoneCode: ArrayAdapter<PhoneCode>
    private var phoneCodes = emptyList<PhoneCode>()
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * A single-mount check rebuilds the form with one container row (max 0). Any other checked id
     * rebuilds it with two rows (max 1).
     */
    private val dlRadioListener = RadioGroup.OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
        if(checkedId == R.id.rdSingleMount) {
            setupDlEntries(0)
        } else {
            setupDlEntries(1)
        }
    }

    /**
     * Called on API 23 and above. Once permission is granted, it reads the last known location a
     * single time and does not subscribe to continuous updates.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        askPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        ) {
            onGranted {

                try {
                    // The lookup runs only when the helper reports location as supported and
                    // ready. Otherwise latitude and longitude keep their earlier values.
                    if (networkLocationManager.isSupported(this@SurveyActivity) && networkLocationManager.isReady()) {
                        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this@SurveyActivity)
                        // The listener runs asynchronously. A failed task or a null result, for
                        // example when no location is cached, leaves the coordinates unchanged.
                        fusedLocationClient.lastLocation.addOnCompleteListener {
                            if (it.isSuccessful) it.result?.also { location ->
                                this@SurveyActivity.latitude = location.latitude
                                this@SurveyActivity.longitude = location.longitude
                            }
                        }
                    }
                }
                catch (runtimeException: RuntimeExecutionException){
                    runtimeException.printStackTrace()

                }
                catch (apiException : ApiException){
                    apiException.printStackTrace()

                }
                // All necessary permission granted !
            }
            // The denial dialog offers a shortcut to the app's settings page, because the system
            // will not show the permission prompt again.
            onNeverAskAgain {

                // When asking again is refused, the denial dialog appears if either fine or coarse
                // location is missing.
                if (!isGranted(
                        this@SurveyActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    ||
                    !isGranted(
                        this@SurveyActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {

                    showPermissionDeniedDialog()

                }

            }
            // A plain denial shows the same dialog that links to app settings.
            onDenied {
                showPermissionDeniedDialog()
            }

        }
    }


    /**
     * Sends the container verification rows as form type "7". Only the LinearLayout children of
     * surveyFormContainerViews are passed, which are the rows that populateContainerNumbers
     * inflated.
     */
    private fun submitContainerSurvey() {
        var formData: JsonObject
        if (jobId != 0) {
            // With a job, psaTripId is sent through toString(). A null psaTripId therefore becomes
            // the text "null", and a null profile does the same for companyId.
            formData = this.surveyPresenter.buildPayloadWithExtra("7",  userManager.driverProfile?.primeMoverNo ?: "", psaTripId.toString(), jobId.toString(),
                userManager.driverProfile?.companyId.toString(), (this.findViewById(ViewIds.surveyFormContainerViews) as LinearLayout).getChildViews().filterIsInstance<LinearLayout>())
        }else{
            // Without a job, psaNumber takes the place of the trip id and "0" is sent as the job
            // id.
            formData = this.surveyPresenter.buildPayloadWithExtra("7",  userManager.driverProfile?.primeMoverNo ?: "", psaNumber, "0",
                userManager.driverProfile?.companyId.toString(), (this.findViewById(ViewIds.surveyFormContainerViews) as LinearLayout).getChildViews().filterIsInstance<LinearLayout>())
        }

        // Both survey types hand the built JSON to the presenter along with psaNumber.
        surveyPresenter.onPayloadReady(    formData,
            psaNumber)

    }

    /**
     * Rebuilds the container rows. The argument is the last row index, so 0 gives one row and 1
     * gives two.
     */
    private fun refreshDlEntries(max: Int) {
        setupDlEntries(max)
    }

    /**
     * Builds the phone and container number form. Phone codes load asynchronously, so the spinner
     * gets its adapter only after loadPhoneCodes succeeds.
     */
    private fun setupDlView() {
        this.setContentView(R.layout.survery_form_dl)

        val dlTitle = getString(R.string.dl_dd_enquery)

        this.setScreenTitle(dlTitle)

        this@SurveyActivity.loadPhoneCodes()

        // With a job, the mount radio reflects the "is_double_mount" extra. The button is enabled
        // here, but refreshDlEntries then sets its state again from the dl* fields.
        if (jobId != 0) {
            if (isDoubleMount) {
                (this.findViewById(ViewIds.rdDoubleMount) as RadioButton).isChecked = true
                (this.findViewById(ViewIds.btnSubmitSurveyDL) as Button).enable()
                refreshDlEntries(1)
            } else {
                (this.findViewById(ViewIds.btnSubmitSurveyDL) as Button).enable()
                findViewById<RadioButton>(ViewIds.rdSingleMount).isChecked = true
                refreshDlEntries(0)
            }
        } else {
            findViewById<RadioButton>(ViewIds.rdSingleMount).isChecked = true
            refreshDlEntries(0)
        }
        // The listener is attached only after the radio is checked from code, so that check does
        // not fire dlRadioListener. The rows are built directly by refreshDlEntries instead.
        findViewById<RadioGroup>(ViewIds.rgMountType)
            .setOnCheckedChangeListener(dlRadioListener)
        (this.findViewById(ViewIds.btnSubmitSurveyDL) as Button).setOnClickListener {
            this.submitDlSurvey()
        }
    }

    /**
     * Sends form type "5" with the phone number as typed, without the calling code. Unlike the
     * other payloads, it takes the company id from pairedCompany.
     */
    private fun submitDlSurvey() {
        val formData =
            this.surveyPresenter.buildPayload("5", userManager.driverProfile?.primeMoverNo ?: "",
                userManager.pairedCompany?.companyId.toString(), this.findViewById<EditText>(ViewIds.etPhoneNumber).text.toString(),     (this.findViewById(ViewIds.containerNumbersViewsDL) as LinearLayout).getChildViews().filterIsInstance<LinearLayout>())

        surveyPresenter.onPayloadReady(
            formData,
            psaNumber
        )
    }

    /**
     * Block text is normalised by formatBlockNumber before it is sent. The slot field's text is
     * sent as slotName.
     */
    private fun submitInPosition() {
        // Example: block input "A1" becomes blockName "A01" through formatBlockNumber, while the
        // slot text is sent unchanged.
        val blockNumberInput = this.findViewById<EditText>(ViewIds.etBlockNumber).text.toString()
        val correctedBlockNumber = formatBlockNumber(blockNumberInput)
        try {
            // The same body is built in both branches. If this attempt throws
            // UninitializedPropertyAccessException, it is rebuilt in the catch with driverJobId 0.
            val body = InPositionRequestBody(
                driverJobId = (jobId as Int),
                blockName = "" + correctedBlockNumber,
                slotName = findViewById<EditText>(ViewIds.etSlotNumber).text.toString(),
                primeMoverNumber = userManager.driverProfile?.primeMoverNo ?: "",
                latitude = "" + latitude,
                longitude = "" + longitude,
                northSouth = "2", eastWest = "0", mobileType = "Android", mobileOSVersion = this.getDeviceInfo(),
                appVersion = "Version 0.9.8.2.8-release",
                companyId = userManager.driverProfile?.companyId.toString()
            )

            surveyPresenter.submitInPosition(
                body,
                psaNumber
            )
        } catch (uninitProp: UninitializedPropertyAccessException) {
            val body = InPositionRequestBody(
                driverJobId = 0,
                blockName = "" + correctedBlockNumber,
                slotName = findViewById<EditText>(ViewIds.etSlotNumber).text.toString(),
                primeMoverNumber = userManager.driverProfile?.primeMoverNo ?: "",
                latitude = "" + latitude,
                longitude = "" + longitude,
                northSouth = "2", eastWest = "0", mobileType = "Android", mobileOSVersion = this.getDeviceInfo(),
                appVersion = "Version 0.9.8.2.8-release",
                companyId = userManager.driverProfile?.companyId.toString()
            )

            surveyPresenter.submitInPosition(
                body,
                psaNumber
            )
        }

    }

    /**
     * Builds the container verification screen. The rows come from containerNumbers through
     * bindDriverAcceptField, then bindContainerLayout, then populateContainerNumbers.
     */
    private fun setupContainerView() {
        this.setContentView(R.layout.survery_form_container)

        val containerTitle = getString(R.string.container_survey)

        this.setScreenTitle(containerTitle)

        Log.d(logTag, "createSurveyFormContainerView: ")

        this.bindDriverAcceptField()

        // With no container numbers there is nothing to verify, so the button starts enabled.
        // Otherwise it stays disabled until the radio listeners in populateContainerNumbers enable
        // it.
        if (containerNumbers.isEmpty()) (this.findViewById(ViewIds.btnSubmitSurveyContainer) as Button).enable()
        else (this.findViewById(ViewIds.btnSubmitSurveyContainer) as Button).disable()

        findViewById<Button>(ViewIds.btnSubmitSurveyContainer).setOnClickListener {
            this.submitContainerSurvey()
        }
    }

    /**
     * Builds the block and slot form. Submission is allowed when both fields are filled or when
     * both are empty, and blocked when only one is filled.
     */
    private fun setupInPositionView() {
        this.setContentView(R.layout.survery_form_inposition)

        val inPositionTitle = (this.getString(R.string.in_position) )
        this.setScreenTitle(inPositionTitle)


        (this.findViewById(ViewIds.surveyInPositionView) as SurveyInpositionView).eventListener = this

        // The filters upper-case the input and cap block at 4 characters and slot at 3, which also
        // keeps formatBlockNumber's digit run short enough to parse.
        findViewById<EditText>(ViewIds.etBlockNumber).filters =
            arrayOf(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(4)
            )
        findViewById<EditText>(ViewIds.etSlotNumber).filters =
            arrayOf(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(3)
            )

        findViewById<EditText>(ViewIds.etBlockNumber).addTextChangedListener(
            object : SimpleTextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // The watcher checks for an empty string, not a blank one. Whitespace-only
                    // text counts as filled here, but the click handler below treats it as blank.
                    if (editable.toString() != "") {
                        findViewById<TextView>(ViewIds.txtBlockNo).setText(R.string.block_no)
                        findViewById<TextView>(ViewIds.txtSlotNo).setText(R.string.slot_no)
                        blockNumberFilled = true
                        if (blockNumberFilled && slotNumberFilled) {
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).enable()

                        } else {
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).disable()

                        }
                    } else {
                        // When the block is cleared and the slot is also empty, the labels switch
                        // to their empty variants and the button is enabled, since an all-empty
                        // submission is accepted.
                        blockNumberFilled = false
                        if (!blockNumberFilled && !slotNumberFilled) {
                            findViewById<TextView>(ViewIds.txtBlockNo).setText(R.string.block_no_empty)
                            findViewById<TextView>(ViewIds.txtSlotNo).setText(R.string.slot_no_empty)
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).enable()

                        } else {
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).disable()

                        }
                    }
                }

            }
        )
        // This mirrors the block watcher, except that it first resets both labels to their normal
        // text on every edit.
        findViewById<EditText>(ViewIds.etSlotNumber).addTextChangedListener(
            object : SimpleTextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    findViewById<TextView>(ViewIds.txtSlotNo).setText(R.string.slot_no)
                    findViewById<TextView>(ViewIds.txtBlockNo).setText(R.string.block_no)
                    if (editable.toString() != "") {
                        slotNumberFilled = true

                        if (blockNumberFilled && slotNumberFilled) {
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).enable()

                        } else {
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).disable()
                        }
                    } else {
                        slotNumberFilled = false
                        if (!blockNumberFilled && !slotNumberFilled) {

                            findViewById<TextView>(ViewIds.txtBlockNo).setText(R.string.block_no_empty)
                            findViewById<TextView>(ViewIds.txtSlotNo).setText(R.string.slot_no_empty)
                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).enable()

                        } else {

                            findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).disable()

                        }
                    }
                }

            }
        )
        // The length checks repeat the input filters as a guard. Next, both-blank submits, exactly
        // one blank sets an error on the missing field, and both filled submits.
        findViewById<Button>(ViewIds.btnSubmitSurveyInPosition).setOnClickListener {
            if (findViewById<EditText>(ViewIds.etBlockNumber).text.toString().length > 4) {
                findViewById<EditText>(ViewIds.etBlockNumber).error = "maximum 4 characters"
            } else if (findViewById<EditText>(ViewIds.etSlotNumber).text.toString().length > 3) {
                findViewById<EditText>(ViewIds.etSlotNumber).error = "maximum 3 characters"
            } else if (findViewById<EditText>(ViewIds.etBlockNumber).text.toString().isBlank() && findViewById<EditText>(ViewIds.etSlotNumber).text.toString().isBlank()) {
                submitInPosition()
            } else if (findViewById<EditText>(ViewIds.etBlockNumber).text.toString().isBlank() || findViewById<EditText>(ViewIds.etSlotNumber).text.toString().isBlank()) {
                // Example: block "B2" with an empty slot puts "Slot Number Required" on the slot
                // field. A blank block with a filled slot takes the else branch and flags the
                // block instead.
                if (!findViewById<EditText>(ViewIds.etBlockNumber).text.toString().isBlank() && findViewById<EditText>(ViewIds.etSlotNumber).text.toString().isBlank()) {
                    findViewById<EditText>(ViewIds.etSlotNumber).error = "Slot Number Required"
                } else {
                    findViewById<EditText>(ViewIds.etBlockNumber).error = "Block Number Required"
                }

            } else {
                submitInPosition()
            }
        }

    }

    /**
     * Linear search over the loaded codes. It returns null if none match or if the codes have not
     * loaded yet.
     */
    private fun findPhoneCode(callingCode: String): PhoneCode? {
        phoneCodes.forEach {
            if (it.callingCode == callingCode) {
                return it
            }
        }
        return null
    }

    /**
     * Moves every digit to the end and pads the joined digits to two places. For example, "A1"
     * becomes "A01", "1A2" becomes "A12", "AB" stays "AB", and "" returns "".
     */
    private fun formatBlockNumber(number: String): String {
        val blockNo = StringBuilder()
        // Every digit run is joined into one number, so "A1B2" produces the digit text "12".
        val charList = "\\d+".toRegex().findAll(number)
        var digit = StringBuilder()
        for (value in charList) {
            digit.append(value.value)
        }
        // The letters keep their order with all digits removed, so "A1B2" gives "AB", and the
        // final result is "AB12".
        blockNo.append("\\d+".toRegex().replace(number, ""))
        // If the joined digits are too large for an Int, the exception is logged and only the
        // letters are returned.
        if (digit.isNotEmpty()) {
            try {
                blockNo.append(
                    String.format(
                        "%02d",
                        digit.toString().toInt()
                    )
                )
            } catch (e: NumberFormatException) {
                Log.e("ERROR", e.toString())
            }
        }
        return blockNo.toString()
    }

    /**
     * Returns a label, the SDK level and the release string. For example, API 28 with release "9"
     * gives "ANDROID P 28 (9)", and levels after P give "UNKNOWN_VERSION".
     */
    private fun getDeviceInfo(): String {
        val release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        val version: String

        version = when (sdkVersion) {
            Build.VERSION_CODES.BASE -> "ANDROID BASE"
            Build.VERSION_CODES.BASE_1_1 -> "ANDROID BASE 1.1"
            Build.VERSION_CODES.CUPCAKE -> "CUPCAKE"
            Build.VERSION_CODES.DONUT -> "DONUT"
            Build.VERSION_CODES.ECLAIR -> "ECLAIR"
            Build.VERSION_CODES.ECLAIR_0_1 -> "ECLAIR_0_1"
            Build.VERSION_CODES.ECLAIR_MR1 -> "ECLAIR_MR1"
            Build.VERSION_CODES.FROYO -> "FROYO"
            Build.VERSION_CODES.GINGERBREAD -> "GINGERBREAD"
            Build.VERSION_CODES.GINGERBREAD_MR1 -> "GINGERBREAD_MR1"
            Build.VERSION_CODES.HONEYCOMB -> "HONEYCOMB"
            Build.VERSION_CODES.HONEYCOMB_MR1 -> "HONEYCOMB_MR1"
            Build.VERSION_CODES.HONEYCOMB_MR2 -> "HONEYCOMB_MR2"
            Build.VERSION_CODES.ICE_CREAM_SANDWICH -> "ICE_CREAM_SANDWICH"
            Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 -> "ICE_CREAM_SANDWICH_MR1"
            Build.VERSION_CODES.JELLY_BEAN -> "JELLY_BEAN"
            Build.VERSION_CODES.JELLY_BEAN_MR1 -> "JELLY_BEAN"
            Build.VERSION_CODES.JELLY_BEAN_MR2 -> "JELLY_BEAN"
            Build.VERSION_CODES.KITKAT -> "KITKAT"
            Build.VERSION_CODES.KITKAT_WATCH -> "KITKAT"
            Build.VERSION_CODES.LOLLIPOP -> "LOLLIPOOP"
            Build.VERSION_CODES.LOLLIPOP_MR1 -> "LOLLIPOOP_MR1"
            Build.VERSION_CODES.M -> "MARSHMALLOW"
            Build.VERSION_CODES.N -> "NOUGAT"
            Build.VERSION_CODES.N_MR1 -> "NOUGAT"
            Build.VERSION_CODES.O -> "OREO"
            Build.VERSION_CODES.O_MR1 -> "OREO"
            Build.VERSION_CODES.P -> "ANDROID P"
            else -> "UNKNOWN_VERSION"
        }

        return "$version $sdkVersion ($release)"
    }


    /**
     * Used below API 23 in place of the permission flow. Each location in a batch overwrites the
     * coordinates, so the last one wins.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.locations.forEach {
                    this@SurveyActivity.latitude = it.latitude
                    this@SurveyActivity.longitude = it.longitude
                }
            }
        }
        // Passing a null Looper lets the fused client use the calling thread's looper, here the
        // main thread, for callbacks. Updates run until onDestroy removes them.
        fusedLocationClient
            .requestLocationUpdates(locationRequest,
                locationCallback,
                null /* Looper */)
    }

    /**
     * A missing "title" extra makes the !! throw NullPointerException. The showAlert and
     * denial-dialog titles depend on this extra too.
     */
    private fun getTitleExtra(): String {
        return intent.getStringExtra("title")!!
    }

    /**
     * Routes on the title. A match with the chat_dl_dd_enquery string opens the phone/container
     * form, the literal "Container Survey" opens verification, and any other title opens the
     * in-position form.
     */
    private fun initViews() {
        val inspectionViewTitle: String = getTitleExtra()

        if (inspectionViewTitle == this.resources.getString(R.string.chat_dl_dd_enquery)) {
            this.setupDlView()
        } else if (inspectionViewTitle == "Container Survey") {
            Log.d(logTag, "initViews: CONTAINER_SURVEY")

            this.setupContainerView()
        } else {
            this.setupInPositionView()
        }
        // Keeps the screen on while any of the three forms is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }


    /**
     * The data argument is not read. Rows are built only when the title is exactly "Container
     * Survey".
     */
    private fun bindContainerLayout(data: ContainerEntity?) {
        Log.d(logTag, "layoutTextBinding: title " + getTitleExtra())
        if (getTitleExtra() == "Container Survey") {
            this.populateContainerNumbers()
        }
    }

    /**
     * The result is delivered on the main thread. Only on success are phoneCodes replaced and the
     * spinner filled, so a failure leaves phoneCodes empty and the DL submit button disabled.
     */
    private fun loadPhoneCodes() {

        val phoneCodesSingle =
            this@SurveyActivity.constantDataManager.getPhoneCodes()

        // withLoadingAndErrors ties loading and error display to this activity. The subscription
        // is not stored, so it runs until the Single completes.
        phoneCodesSingle.subscribeIoObserveMain().withLoadingAndErrors(this)
            .doOnSuccess {
                phoneCodes = this@SurveyActivity.phoneCodeMapper.map(it)
                populatePhoneCodeSpinner(phoneCodes)
            }.subscribe()

    }

    /**
     * This also prefills the phone field from the driver profile and picks the spinner position
     * and length limit from the first three characters.
     */
    private fun populatePhoneCodeSpinner(codes: List<PhoneCode>) {
        this.adapterPhoneCode =
            ArrayAdapter<PhoneCode>(
                this@SurveyActivity,
                R.layout.common_spinner_selected_item,
                codes
            )
        this.adapterPhoneCode.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        val phoneCodeSpinner =
            this@SurveyActivity.findViewById<Spinner>(ViewIds.spinnerPhoneCode)
        // The spinner exists only in the DL layout, so the null check keeps the adapter step safe
        // on other layouts.
        if (phoneCodeSpinner != null) {
            phoneCodeSpinner.adapter = adapterPhoneCode
        }

        // Example: "+6591234567" gives the code "+65" and the field text "91234567". replace
        // removes every occurrence of the code, not just the prefix. The !! throws if there is no
        // profile.
        val phoneCode = userManager.driverProfile!!.phoneNumber.substring(0, 3)
        Log.e("DLDD", "Code: " + phoneCode)
        this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber)
            .setText(userManager.driverProfile!!.phoneNumber.replace(phoneCode, ""))

        // Each known code picks a spinner position and a length limit. Changing the selection then
        // triggers onItemSelected in setupDlEntries, which applies its own limit for that
        // position.
        when (phoneCode) {
            "+60" -> {
                this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).setFilters(arrayOf(InputFilter.LengthFilter(11)))
                findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(1)
            }
            "+62" -> {
                findViewById<EditText>(ViewIds.etPhoneNumber).setFilters(arrayOf(InputFilter.LengthFilter(12)))
                findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(0)
            }
            "+65" -> {
                findViewById<EditText>(ViewIds.etPhoneNumber).setFilters(arrayOf(InputFilter.LengthFilter(8)))
                findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(2)
            }

            "+84" -> {
                findViewById<EditText>(ViewIds.etPhoneNumber).setFilters(arrayOf(InputFilter.LengthFilter(11)))
                findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(3)
            }
            else -> {
                // Any other prefix falls back to position 2 with an 8-character limit, the same as
                // "+65".
                findViewById<EditText>(ViewIds.etPhoneNumber).setFilters(arrayOf(InputFilter.LengthFilter(8)))
                findViewById<Spinner>(ViewIds.spinnerPhoneCode).setSelection(2)
            }

        }

    }

    /**
     * Shown from onCreate when the location helper is not ready. Confirming opens the system
     * location settings.
     */
    private fun showLocationServiceDialog() {
        val thisActivity = this@SurveyActivity
        val title = thisActivity.resources.getString(R.string.location_title)
        val message = thisActivity.resources.getString(R.string.location_ongoing_message)
        val confirmButtonText = thisActivity.resources.getString(R.string.action_setting)

        DialogHelper.simpleQuestion(
            thisActivity, title, message,
            confirmButtonText,
            { _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        )
    }

    /**
     * Rebuilds the container rows and rewires the spinner and phone listeners. maxEntries is the
     * last row index, so 0 builds one row, 1 builds two, and a negative value builds none.
     */
    private fun setupDlEntries(maxEntries: Int) {
        this@SurveyActivity.findViewById<Spinner>(ViewIds.spinnerPhoneCode)
            .onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).filters = arrayOf(
                    InputFilter.LengthFilter(
                        this@SurveyActivity.maxContainerNumberLength
                    )
                )
            }

            // Position 0 allows 12 characters, 1 and 3 allow 11, and 2 or any other allows 8. The
            // new limit is applied to etPhoneNumber before the button is re-evaluated.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        maxContainerNumberLength = 12
                    }
                    1 -> {
                        maxContainerNumberLength = 11
                    }

                    2 -> {
                        maxContainerNumberLength = 8
                    }

                    3 -> {
                        maxContainerNumberLength = 11
                    }
                    else -> {
                        maxContainerNumberLength = 8
                    }
                }

                this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).filters =
                    arrayOf(InputFilter.LengthFilter(maxContainerNumberLength))
                this@SurveyActivity.refreshSubmitButton(maxEntries)

            }

        }
                )

        // Only focus changes on the phone field update containerFocused. The watcher below reacts
        // only while it is true.
        this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).setOnFocusChangeListener { _, hasFocus ->
            this@SurveyActivity.containerFocused = hasFocus
        }

        this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber)
            .addTextChangedListener(
                object : SimpleTextWatcher {
                    override fun afterTextChanged(editable: Editable) {
                        if (this@SurveyActivity.containerFocused) {
                            this@SurveyActivity.refreshSubmitButton(maxEntries)
                        }
                    }
                }
            )

        // The hint colours the single character at index 13 of the chat_dd_container string, so
        // that string must be at least 14 characters long.
        val hintStr =
            SpannableString(this@SurveyActivity.resources.getString(R.string.chat_dd_container))
        val hintSpan = ForegroundColorSpan(-65536)
        hintStr.setSpan(hintSpan, 13, 14, 33)


        // Old rows are removed first, so switching between single and double mount never stacks
        // rows.
        this@SurveyActivity.findViewById<LinearLayout>(ViewIds.containerNumbersViewsDL).removeAllViews()
        // The loop adds the row at index 0 first, then returns after adding the row whose index
        // equals maxEntries.
        if (!(maxEntries < 0)) {
            var index = 0

            while (true) {
                val newContainerView =
                    this@SurveyActivity.layoutInflater.inflate(
                        R.layout.dl_dd_enquiry_container_item,
                        this@SurveyActivity.findViewById<LinearLayout>(ViewIds.containerNumbersViewsDL),
                        false
                    )
                newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setFilters(
                    arrayOf<InputFilter>(
                        InputFilter.AllCaps()
                    )
                )
                // In double mount each row gets a numbered label coloured at index 15. The button
                // needs both stored numbers and dlPsaNumber to be non-empty.
                if (maxEntries > 0) {
                    val containerText = this@SurveyActivity.resources.getString(
                        R.string.dl_dd_text,
                        (index + 1).toString()
                    );
                    val dlSpannableText = SpannableString(containerText)
                    val dlSpannablespan = ForegroundColorSpan(-65536)
                    dlSpannableText.setSpan(dlSpannablespan, 15, 16, 33)
                    newContainerView.findViewById<TextView>(ViewIds.txtContainerLabel)
                        .setText(dlSpannableText)
                    if (dlContainerNumber2.length > 0 && index == 1) {
                        newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setText(dlContainerNumber2)
                    }
                    if (dlContainerNumber1.length > 0 && index == 0) {

                        newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setText(dlContainerNumber1)
                    }

                    if (dlContainerNumber1 == "" && index == 0) {

                        newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setText("")
                    }

                    // These flags are recomputed from the stored values on each pass, which
                    // overwrites anything the row watchers set earlier.
                    dlFirstEntryFilled = dlContainerNumber1.length > 0
                    dlSecondEntryFilled = dlContainerNumber2.length > 0
                    dlPsaNumberFilled = dlPsaNumber.isNotEmpty()
                    if (dlFirstEntryFilled && dlSecondEntryFilled && dlPsaNumberFilled) {
                        this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).enable()
                    } else {
                        this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).disable()
                    }
                } else {
                    // A single row uses the hint label and is prefilled from dlContainerNumber1
                    // only.
                    newContainerView.findViewById<TextView>(ViewIds.txtContainerLabel)
                        .setText(hintStr)
                    if (dlContainerNumber1.length > 0) {
                        newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setText(dlContainerNumber1)
                    } else {
                        newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).setText("")
                    }

                    if (dlContainerNumber1.length > 0 && dlPsaNumberFilled) {
                        this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).enable()
                    } else {
                        this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).disable()
                    }
                }

                // The index is copied into a val so each watcher keeps its own row's index and not
                // the loop counter's later value.
                val entryIndex = index
                newContainerView.findViewById<EditText>(ViewIds.etContainerNumber).addTextChangedListener(
                    object : SimpleTextWatcher {
                        override fun afterTextChanged(editable: Editable) {
                            super.afterTextChanged(editable)
                            // Row 0 sets the first flag and any other row sets the second.
                            // Clearing the text still sets the flag to true.
                            if (entryIndex == 0) {
                                this@SurveyActivity.dlFirstEntryFilled = true
                            } else {
                                this@SurveyActivity.dlSecondEntryFilled = true
                            }
                            this@SurveyActivity.refreshSubmitButton(
                                maxEntries
                            )
                        }
                    }
                )
                this@SurveyActivity.findViewById<LinearLayout>(ViewIds.containerNumbersViewsDL).addView(newContainerView)
                // With maxEntries 1, the first pass adds row 0 and moves on, and the second pass
                // adds row 1 and returns.
                if (index == maxEntries) {
                    return
                }
                ++index
            }
        }
    }

    /**
     * The title comes from the "title" extra. Confirming opens this app's details page in system
     * settings, where location permission can be granted.
     */
    private fun showPermissionDeniedDialog() {

        val thisActivity = this@SurveyActivity
        val title = this.getTitleExtra()
        val message = thisActivity.resources.getString(R.string.survey_location)
        val confirmButtonText = thisActivity.resources.getString(R.string.allow)

        DialogHelper.simpleQuestion(
            thisActivity, title, message,
            confirmButtonText,
            { _ ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        )
    }

    /**
     * Shows an editable name field prefilled from the profile when both container extras are
     * empty, and a read-only label otherwise.
     */
    private fun bindDriverAcceptField() {
        Log.d(logTag, "surveyorContainerFunction: ")
        this@SurveyActivity.bindContainerLayout(null)
        // When no containers exist, populateContainerNumbers has just emptied the list, so the
        // driver name is the only input.
        if (containerNumber1 == "" && containerNumber2 == "") {

            this@SurveyActivity.findViewById<TextView>(ViewIds.txtDriverAccept).gone()
            this@SurveyActivity.findViewById<EditText>(ViewIds.etDriverAccept).show()
            this@SurveyActivity.findViewById<EditText>(ViewIds.etDriverAccept).setText(userManager.driverProfile?.fullName)
        } else {
            this@SurveyActivity.findViewById<TextView>(ViewIds.txtDriverAccept).show()
            this@SurveyActivity.findViewById<EditText>(ViewIds.etDriverAccept).gone()
            this@SurveyActivity.findViewById<TextView>(ViewIds.txtDriverAccept).setText(userManager.driverProfile?.fullName)
        }
    }

    /**
     * Recomputes the DL submit button. With two rows (maxEntryCount 1), both entry flags are
     * required. Otherwise only the first is needed, plus a matching phone code and a valid number.
     */
    private fun refreshSubmitButton(maxEntryCount: Int) {
        // The spinner's selected item text is matched against callingCode. No match yields null
        // and disables the button.
        val phoneCode =
            this@SurveyActivity.findPhoneCode(this@SurveyActivity.findViewById<Spinner>(ViewIds.spinnerPhoneCode).selectedItem.toString())
        if (maxEntryCount == 1) {
            this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).isEnabled =
                dlFirstEntryFilled && dlSecondEntryFilled && phoneCode != null && PhoneNumberValidator.isPhoneNumberValid(
                    phoneCode,
                    this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).text.toString()
                )
        } else {
            this@SurveyActivity.findViewById<Button>(ViewIds.btnSubmitSurveyDL).isEnabled =
                dlFirstEntryFilled && phoneCode != null && PhoneNumberValidator.isPhoneNumberValid(
                    phoneCode,
                    this@SurveyActivity.findViewById<EditText>(ViewIds.etPhoneNumber).text.toString()
                )
        }
    }

    /**
     * Inflates one verification row per container number. With two rows the button enables only
     * after both radio groups change, and with one row it enables after the first change.
     */
    fun populateContainerNumbers() {
        this@SurveyActivity.findViewById<LinearLayout>(ViewIds.surveyFormContainerViews).removeAllViews()
        var counter = 0

        for (containerNumber in containerNumbers) {
            val listItemContainer = LayoutInflater.from(this@SurveyActivity)
                .inflate(
                    R.layout.survey_form_container_item,
                    findViewById<LinearLayout>(ViewIds.surveyFormContainerViews),
                    false
                )

            // Multiple rows get numbered labels 1, 2 from counter and separate flags for their
            // radio groups.
            if (this.containerNumbers.size > 1) {

                counter += 1

                // indexOf returns the first match. If both container numbers are equal, both rows
                // set radioOneChecked, so radioTwoChecked is never set.
                if (this.containerNumbers.indexOf(containerNumber) == 0) {
                    listItemContainer.findViewById<RadioGroup>(ViewIds.rgContainerVerify)
                        .setOnCheckedChangeListener { _, _ ->
                            radioOneChecked = true
                            if (radioTwoChecked)
                                findViewById<Button>(ViewIds.btnSubmitSurveyContainer).enable()

                        }

                } else {
                    listItemContainer.findViewById<RadioGroup>(ViewIds.rgContainerVerify)
                        .setOnCheckedChangeListener { _, _ ->
                            radioTwoChecked = true
                            if (radioOneChecked)
                                findViewById<Button>(ViewIds.btnSubmitSurveyContainer).enable()

                        }

                }
                listItemContainer.findViewById<TextView>(ViewIds.txtContainerNumberLabel).text =
                    this.getString(
                        R.string.add_item_container_number_label,
                        counter.toString()
                    )
            } else {
                // A single row uses the plain title label, and any change in its radio group
                // enables the button at once.
                listItemContainer.findViewById<TextView>(ViewIds.txtContainerNumberLabel).text =
                    this.getString(R.string.add_item_container_number_label_title)
                listItemContainer.findViewById<RadioGroup>(ViewIds.rgContainerVerify)
                    .setOnCheckedChangeListener { _, _ ->
                        radioOneChecked = true
                        findViewById<Button>(ViewIds.btnSubmitSurveyContainer).enable()

                    }
            }

            listItemContainer.findViewById<TextView>(ViewIds.txtContainerNumber).text = containerNumber

            findViewById<LinearLayout>(ViewIds.surveyFormContainerViews).addView(listItemContainer)
        }
    }

    /**
     * An empty-state signal closes the screen.
     */
    override fun showEmptyState() {
        finish()
    }

    /**
     * Alerts use the "title" extra as their heading.
     */
    override fun showAlert(message: String) {
        showMessage(message, getTitleExtra())
    }

    /**
     * Forwarding to handlePermissionsResult lets the permissions library run the onGranted,
     * onDenied and onNeverAskAgain blocks set in requestLocationPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * True only when the permission is currently granted to this app.
     */
    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Reads the extras, builds the form, then starts location work. Missing string extras leave
     * the defaults in place: null for psaTripId and "" for the others.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.jobId = this.intent.getIntExtra("job_id", 0)

        if (this.intent.getStringExtra("psa_trip_id") != null) {
            this.psaTripId = this.intent.getStringExtra("psa_trip_id")!!
        }

        this.isDoubleMount = this.intent.getBooleanExtra("is_double_mount", false)

        if (this.intent.getStringExtra("psaNumber") != null) {
            this.psaNumber = this.intent.getStringExtra("psaNumber")!!
        }

        if (this.intent.getStringExtra("ContainerNumber1") != null) {
            this.containerNumber1 = this.intent.getStringExtra("ContainerNumber1")!!
        }

        if (this.intent.getStringExtra("ContainerNumber2") != null) {
            this.containerNumber2 = this.intent.getStringExtra("ContainerNumber2")!!
        }

        // Blank container extras are skipped, so containerNumbers holds zero, one or two entries
        // in extra order.
        this.containerNumbers.clear()

        if (!this.containerNumber1.isBlank()) {
            this.containerNumbers.add(this.containerNumber1)
        }

        if (!this.containerNumber2.isBlank()) {
            this.containerNumbers.add(this.containerNumber2)
        }


        // An UninitializedPropertyAccessException during view setup is swallowed, which can leave
        // the screen partly built. Other exceptions, such as a missing title, still propagate.
        try {
            this.initViews()
        } catch (error: UninitializedPropertyAccessException) {
        }

        // When the helper reports ready, API 23 and above go through runtime permission and a
        // single last-location read, while older versions start continuous updates.
        if (this.networkLocationManager.isReady()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission()
            } else {
                startLocationUpdates()
            }

        } else {
            showLocationServiceDialog()
        }

        this.getDeviceInfo()
    }

    /**
     * Updates were registered only if startLocationUpdates ran. In that case both the callback and
     * the client are initialised, so removing them here is valid.
     */
    override fun onDestroy() {
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroy()
    }
    companion object {

    }
}
