/*
 * Builds, for one job, a vertical list of rows for each container: a type-and-size line, then
 * container number, seal number and tare weight rows that are either editable fields or read-only
 * text with a bold value, plus a slide control for ongoing jobs. showContainers rebuilds every row
 * and records the EditTexts it creates in three entry lists, tagging each field with its container
 * id. When a field loses focus, the matching listener is called with that id; tare weight is
 * reported only when its value is in range. Sliding reports the job, the container and whether a
 * container number is known. The editing* getters read the trimmed current text back from the
 * recorded fields, so they return empty lists until showContainers has run.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.JobStatus
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.EditingContainerNumbers
import com.zenlenix.hcs.ui.model.EditingTareWeights
import com.zenlenix.hcs.ui.model.JobListItem
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import fields.ContainerNumberField
import fields.SerialNumberField
import fields.TareWeightField
import app.model.SealItem
import com.jakewharton.rxbinding.widget.RxTextView
import rx.android.schedulers.AndroidSchedulers
import span.CustomTypefaceSpan
import app.util.disable
import app.util.format
import app.util.getFloatValue
import app.util.gone
import app.util.inflateView
import app.util.setInputFilter
import app.util.show
import app.tracking.ContainerNumberValidator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The JvmOverloads constructors let the view be built in code or inflated from XML, where the
 * context and attribute set are passed.
 */
class ContainerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the job last passed to showContainers; each call replaces it.
     */
    private var currentJob: JobListItem? = null

    init {
        // Draws a divider before the first child, between children and after the last, so every
        // row added by showContainers is separated.
        showDividers = SHOW_DIVIDER_BEGINNING or SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END
        dividerDrawable = ContextCompat.getDrawable(
            context,
            com.zenlenix.hcs.release.R.drawable.job_details_container_field_divider
        )
        // Rows stack vertically in the order they are added, which keeps each container's rows
        // together and in container order.
        orientation = VERTICAL
    }

    /**
     * Receives the container id read from the field's tag when a container number field loses
     * focus; this class always passes validate = true.
     */
    interface ContainerNumberListener {
        fun onContainerNumberChanged(id: Int, validate: Boolean)
    }

    /**
     * When null, focus loss on container number fields is ignored.
     */
    var eventListener: ContainerNumberListener? = null

    interface SealNumberListener {
        fun onSealNumberChanged(id: Int, validate: Boolean)
    }

    interface TareWeightListener {
        fun onTareWeightChanged(id: Int, validate: Boolean)
    }

    /**
     * Bolds the text from incrementalLength to the end, where callers put the value after its
     * label. For example, a 14-character label ending in a 4-character value gives a start of 10,
     * so only the value is bold. When the start equals the length, the span is empty and nothing
     * is bold. The font is loaded from assets on each call.
     */
    private fun createBoldSpannable(incrementalLength: Int, value: String): Spannable {
        val boldTypeface =
            Typeface.createFromAsset(context.assets, "fonts/common_font_bold.otf")
        val boldSpannable =
            SpannableStringBuilder(value)
        boldSpannable.setSpan(
            RelativeSizeSpan(1f),
            incrementalLength,
            boldSpannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        boldSpannable.setSpan(
            CustomTypefaceSpan(
                boldTypeface
            ), incrementalLength, boldSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return boldSpannable
    }

    /**
     * When null, focus loss on seal fields is ignored. The tare weight listener below is treated
     * the same way.
     */
    var eventListenerForSeal: SealNumberListener? = null
    var eventListenerForTareWeight: TareWeightListener? = null
    /**
     * Called once per slide, after the container's editable fields have lost focus.
     */
    interface SliderListener {
        fun onSlide(jobId: Int, containerId: Int, containerNumberValid: Boolean)
    }

    var sliderEventListener: SliderListener? = null
    /**
     * Formats the collected-on time for display, with English day and month names.
     */
    private val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH)

    /**
     * Checks the field's current text with ContainerNumberValidator. It is used only to show a
     * warning and does not block input.
     */
    private fun isValidContainerNumber(editText: EditText?): Boolean {
        return ContainerNumberValidator.isValidContainerNumber(editText?.text.toString())
    }

    val map: HashMap<String, Int> = hashMapOf(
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
     * Each entry list gets one entry per container whose driver-to-report flag is set, in
     * container order. An entry's editText is null when that row was shown read-only, for example
     * on an Ended or Cancel job.
     */
    private val sealNumberEntries = mutableListOf<SerialNumberField>()
    private val containerNumberEntries = mutableListOf<ContainerNumberField>()
    private val tareWeightEntries=mutableListOf<TareWeightField>()


    /**
     * ParseException comes from parsing collectedAt. containers, isDoubleMount, isNMT,
     * isLooseCargo and each container's driver-to-report flags are read with !!, so they must be
     * non-null, or a NullPointerException is thrown.
     */
    @Throws(ParseException::class)
    fun showContainers(jobDetails: JobListItem, isReadOnly: Boolean) {
        // Clear the views and tracked fields first, so repeated calls do not keep stale EditTexts
        // from a previous job; a field that loses focus as its view goes still finds its entry.
        removeAllViews()
        containerNumberEntries.clear()
        sealNumberEntries.clear()
        tareWeightEntries.clear()
        currentJob = jobDetails
        Log.d("ContainerInfoView", "showContainerInfo: ${jobDetails.containers!!.size}")
        // In double-mount mode these counters number the type, container and seal labels 1, 2, and
        // so on. In single mode no index is shown.
        var containerTypeNumber = 0
        var containerNumber = 0
        var sealNumber = 0
        jobDetails.containers?.forEach {
            var etContainerNumber: EditText? = null
            var etSealNumber: EditText? = null
            var etTareWeight:EditText?=null
            // Set when a non-empty container number is known before sliding
            var containerNumberValid = false
            val containerTypeAndSizeView =
                inflateView(this, R.layout.include_job_details_none_editable_text_field) as TextView
            var temp = ""
            // Double-mount labels carry the container's index; a single container gets a label
            // with no index.
            if (jobDetails.isDoubleMount!!) {
                ++containerTypeNumber
                val containerTypeAndSize = it.containerSizeAndType ?: ""
                temp = context.getString(
                    R.string.job_details_none_editable_container_type_and_size_label,
                    containerTypeNumber.toString(),
                    containerTypeAndSize
                )
            } else {
                val containerTypeAndSize = it.containerSizeAndType ?: ""
                temp = context.getString(
                    R.string.job_details_container_type_and_size_single,
                    containerTypeAndSize
                );
            }
            // The bold start is the label length minus the size text length, which works only
            // because the size text ends the formatted string. With no size text, nothing is bold.
            containerTypeAndSizeView.text =
                if (it.containerSizeAndType.isNullOrEmpty())
                    createBoldSpannable(temp.length, temp)
                else
                    createBoldSpannable(temp.length - it.containerSizeAndType!!.length, temp)
            addView(containerTypeAndSizeView)
            // An editable field is shown only when the job is neither Ended nor Cancel and the
            // driver must report the number. Otherwise a read-only line is shown.
            if ((jobDetails.status != JobStatus.Ended && jobDetails.status != JobStatus.Cancel) && it.isDriverToReportContainerNumber!!) {


                inflateView(this, R.layout.include_common_editable_text_field).apply {
                    // When a JobDetailsActivity is current, it is given the new field through
                    // setupTrailerInput.
                    JobDetailsActivity.current()?.let { activity ->
                        activity.setupTrailerInput(findViewById<EditText>(ViewIds.editableTextId))
                    }
                    // Assigning the array replaces any filters set in the layout, so typed letters
                    // are forced to upper case.
                    findViewById<EditText>(ViewIds.editableTextId)
                        .filters = arrayOf<InputFilter>(InputFilter.AllCaps())
                    if (jobDetails.isDoubleMount!!) {
                        ++containerNumber

                        val containerNumAndIndex = SpannableString(
                            context.getString(
                                R.string.job_details_editable_container_number_label,
                                containerNumber.toString()
                            )
                        );
                        // Only the final character of the label is coloured red.
                        containerNumAndIndex.setSpan(
                            ForegroundColorSpan(
                                Color.RED
                            ),
                            containerNumAndIndex.length - 1,
                            containerNumAndIndex.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(ViewIds.labelId).text =
                            containerNumAndIndex
                        findViewById<EditText>(ViewIds.editableTextId).setText(
                            it.containerNumber
                        )
                    } else {
                        findViewById<TextView>(ViewIds.labelId).text =
                            context.getText(R.string.job_details_editable_single_container_number_label)
                        findViewById<EditText>(ViewIds.editableTextId).setText(
                            it.containerNumber
                        );
                        // Single mount has no index, so the counter is kept at 0.
                        containerNumber = 0
                    }
                    // textChanges also emits the text present on subscription, so a prefilled
                    // invalid number is flagged at once. Empty text is filtered out, so a cleared
                    // field gets no warning.
                    RxTextView.textChanges(findViewById<EditText>(ViewIds.editableTextId))
                        .filter { it.isNotEmpty() }
                        .doOnError { }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            if (!isValidContainerNumber(findViewById(ViewIds.editableTextId)))
                                findViewById<EditText>(ViewIds.editableTextId)
                                    .setError("Cntr Number may be wrong")
                        }


                    // Kept so it can be tagged, have its focus cleared by the slider and be
                    // recorded in containerNumberEntries.
                    etContainerNumber = findViewById(ViewIds.editableTextId)

                    // An Acknowledged job still shows the field, but it is passed to disable.
                    if (jobDetails.status == JobStatus.Acknowledged)
                        disable(etContainerNumber!!)
                    addView(this)
                }
            } else {

                // Read-only path: the number is shown as label text, bold when present.
                val containerNumberView =
                    inflateView(
                        this,
                        R.layout.include_job_details_none_editable_text_field
                    ) as TextView
                if (jobDetails.isDoubleMount!!) {
                    ++containerNumber
                    val temp = context.getString(
                        R.string.job_details_none_editable_container_number_label,
                        containerNumber.toString(), it.containerNumber ?: ""
                    )
                    containerNumberView.text =
                        if (it.containerNumber.isNullOrEmpty())
                            createBoldSpannable(temp.length, temp)
                        else {
                            // Both read-only branches mark a known container number as valid.
                            containerNumberValid = true
                            createBoldSpannable(temp.length - it.containerNumber!!.length, temp)
                        }
                } else {
                    // Passing "" as the index gives the label with no number.
                    containerNumber = 0
                    val temp = context.getString(
                        R.string.job_details_none_editable_container_number_label,
                        "", it.containerNumber ?: ""
                    )
                    containerNumberView.text =
                        if (it.containerNumber.isNullOrEmpty())
                            createBoldSpannable(temp.length, temp)
                        else {
                            containerNumberValid = true
                            createBoldSpannable(temp.length - it.containerNumber!!.length, temp)
                        }
                }
                addView(containerNumberView)
            }
            // Seal rows are shown for any job type except "Return", and never for NMT jobs.
            if (jobDetails.jobType != "Return" && !jobDetails.isNMT!!) {
                // The same editability rule as for container numbers: not Ended, not Cancel and
                // the driver must report the seal.
                if ((jobDetails.status != JobStatus.Ended && it.isDriverToReportSealNumber!!) && jobDetails.status != JobStatus.Cancel) {
                    inflateView(this, R.layout.include_common_editable_text_field).apply {
                        findViewById<EditText>(ViewIds.editableTextId)
                            .filters = arrayOf<InputFilter>(InputFilter.AllCaps())
                        JobDetailsActivity.current()?.let { activity ->
                            activity.setupTrailerInput(findViewById<EditText>(ViewIds.editableTextId))
                        }
                        if (jobDetails.isDoubleMount!!) {
                            ++sealNumber
                            val containerNumAndIndex = SpannableString(
                                context.getString(
                                    R.string.job_details_editable_seal_number_label,
                                    sealNumber.toString()
                                )
                            );
                            containerNumAndIndex.setSpan(
                                ForegroundColorSpan(
                                    Color.RED
                                ),
                                containerNumAndIndex.length - 1,
                                containerNumAndIndex.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            findViewById<TextView>(ViewIds.labelId).text =
                                containerNumAndIndex
                            findViewById<EditText>(ViewIds.editableTextId)
                                .setText(it.sealNumber)

                        } else {
                            // Single mount has no index, so the seal counter is kept at 0.
                            sealNumber = 0
                            findViewById<EditText>(ViewIds.editableTextId)
                                .setText(it.sealNumber)
                            findViewById<TextView>(ViewIds.labelId).text =
                                context.getText(R.string.job_details_editable_single_seal_number_label)
                        }
                        // Sets the text once more after the branch; a null seal number leaves the
                        // field empty.
                        findViewById<EditText>(ViewIds.editableTextId).setText(it.sealNumber ?: "")
                        addView(this)
                        etSealNumber = findViewById<EditText>(ViewIds.editableTextId)
                        // For Acknowledged jobs, both the inflated row and its field are passed to
                        // disable.
                        if (jobDetails.status == JobStatus.Acknowledged) {
                            disable(this)
                            disable(etSealNumber!!)
                        }

                    }
                } else {
                    // Read-only seal line. The value is bold only when a seal number exists.
                    val sealNumberView =
                        inflateView(
                            this,
                            R.layout.include_job_details_none_editable_text_field
                        ) as TextView
                    if (jobDetails.isDoubleMount!!) {
                        ++sealNumber
                        val temp = context.getString(
                            R.string.job_details_none_editable_seal_number_label, sealNumber.toString(),
                            it.sealNumber ?: ""
                        )
                        sealNumberView.text =
                            if (it.sealNumber.isNullOrEmpty())
                                createBoldSpannable(temp.length, temp)
                            else
                                createBoldSpannable(temp.length - it.sealNumber!!.length, temp)
                    } else {
                        sealNumber = 0
                        val temp = context.getString(
                            R.string.job_details_none_editable_seal_number_label, "",
                            it.sealNumber ?: ""
                        )
                        sealNumberView.text =
                            if (it.sealNumber.isNullOrEmpty())
                                createBoldSpannable(temp.length, temp)
                            else
                                createBoldSpannable(temp.length - it.sealNumber!!.length, temp)
                    }
                    addView(sealNumberView)
                }
            }
            // Tare weight rows appear for non-NMT Collect jobs and for all Send jobs.
            if((jobDetails.jobType=="Collect" && !jobDetails.isNMT!!) || jobDetails.jobType=="Send"){
                if((jobDetails.status != JobStatus.Ended && it.isDriverToReportTareWeight!!)&& jobDetails.status!=JobStatus.Cancel){
                    inflateView(this,R.layout.include_tare_weight_editable_text_field).apply {

                        JobDetailsActivity.current()?.let { activity ->
                            activity.setupTrailerInput(findViewById<EditText>(ViewIds.editableTextId))
                        }
                        // The existing weight, if any, is written through the format extension.
                        // setInputFilter(6, 2) is applied to the same etEditable field.
                        it.tareWeight?.let { tareWeight ->
                            findViewById<EditText>(ViewIds.etEditable).setText(
                                tareWeight.format())
                        }
                        findViewById<EditText>(ViewIds.etEditable).setInputFilter(6, 2)
                        addView(this);
                        etTareWeight=findViewById(ViewIds.etEditable)
                        // For Acknowledged jobs, both the row and the weight field are passed to
                        // disable.
                        if (jobDetails.status == JobStatus.Acknowledged) {
                            disable(this)
                            disable(etTareWeight!!)
                        }
                    }
                } else {
                    // Read-only path reuses the editable layout, hiding the input and its kg label
                    // and writing the text into the tvTareWeight view.
                    inflateView(this,R.layout.include_tare_weight_editable_text_field).apply {
                        val etEditable=findViewById<EditText>(ViewIds.etEditable)
                            etEditable.gone()
                        val tvLabel=findViewById<TextView>(ViewIds.tvKgLabel)
                        tvLabel.gone()
                        val containerNumberView = findViewById<TextView>(ViewIds.tvTareWeight)

                        var strLabel=it.tareWeight?.format()+" KG"
                        val temp = context.getString(
                            R.string.job_details_none_editable_tare_weight_label, "",strLabel)

                        // A null, negative or NaN weight fails the >= 0 test, so nothing is bold.
                        // Otherwise bolding starts at the label length minus strLabel's length,
                        // which covers the formatted weight and its " KG" suffix.
                        containerNumberView.text =
                            if (it.tareWeight==null || !(it.tareWeight!! >= 0.0f))
                                createBoldSpannable(temp.length, temp)
                            else
                                createBoldSpannable(temp.length - strLabel.length, temp)
                        addView(this);
                    }
                }
            }

            // The slide row exists only for OnGoing jobs that are not loose cargo.
            if (jobDetails.status == JobStatus.OnGoing && !jobDetails.isLooseCargo!!) {
                inflateView(this, R.layout.include_sliding_button).apply {
                    addView(this);
                    val btnSilder = findViewById<SlidingButton>(ViewIds.slidingButton)
                    val tvCollectedOn = findViewById<TextView>(ViewIds.tvCollectedOn)
                    val tvLabelSlider = findViewById<TextView>(ViewIds.tvLabelSlider)

                    // Both views carry the container id so they can be matched to their container.
                    btnSilder?.tag = it.id
                    tvCollectedOn?.tag = it.id
                    // Already collected: the slider and its label are hidden, and the parsed time
                    // is shown with the formatted date in bold. A collectedAt that does not match
                    // the input pattern throws ParseException out of showContainers.
                    if (!it.collectedAt.isNullOrEmpty()) {
                        btnSilder?.gone()
                        tvLabelSlider?.gone()
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                        val date = inputFormat.parse(it.collectedAt!!)
                        val formattedDate = dateFormat.format(date!!)
                        val temp =
                            resources.getString(
                                R.string.trip_detail_label_collected_on,
                                dateFormat.format(date)
                            )

                        tvCollectedOn?.text = createBoldSpannable(
                            temp.length - formattedDate.length, temp
                        )
                        tvCollectedOn?.show()
                    }else {
                        // Not yet collected: the slider is shown only when the screen is editable.
                        // In read-only mode, all three views stay hidden.
                        if (!isReadOnly) {
                            tvLabelSlider?.show()
                            btnSilder?.show()
                            tvCollectedOn?.gone()
                        } else {
                            tvLabelSlider?.gone()
                            btnSilder?.gone()
                            tvCollectedOn?.gone()
                        }
                    }

                    // On toggle, the slider hides itself and then clears focus from this
                    // container's fields. That fires their focus listeners, reporting pending
                    // edits before onSlide runs. containerNumberValid is captured per container,
                    // so once true it stays true for later slides.
                    btnSilder.findViewById<SlidingButton>(ViewIds.slidingButton)
                        .setOnStateChangeListener { toggled ->
                            if (toggled) {
                                btnSilder.gone()
                                tvLabelSlider?.gone()
                                etContainerNumber?.let {
                                    if (it.hasFocus())
                                        it.clearFocus()
                                }
                                etSealNumber?.let {
                                    if (it.hasFocus())
                                        it.clearFocus()
                                }
                                etTareWeight?.let {
                                    if(it.hasFocus())
                                        it.clearFocus()
                                }
                                // A non-blank editable container number marks the container valid.
                                // Read-only rows may already have set this during rendering.
                                if (etContainerNumber != null
                                        && !etContainerNumber?.text.toString().trim().isBlank())
                                    containerNumberValid = true
                                sliderEventListener?.onSlide(
                                    jobId = jobDetails.id,
                                    containerId = it.id,
                                    containerNumberValid = containerNumberValid
                                )
                            }
                        }
                }
            }

            // The focus handlers cast these tags to Int, so the tags must be set before any field
            // can lose focus.
            etContainerNumber?.tag = it.id
            etSealNumber?.tag = it.id
            etTareWeight?.tag=it.id

            // Entries are added whenever the report flag is set, even if no EditText was created.
            // That keeps ids listed while editText stays null.
            it.run {
                if (isDriverToReportSealNumber!!) {
                    sealNumberEntries.add(
                        SerialNumberField(
                            id = id,
                            editText = etSealNumber,
                            driverToReport = isDriverToReportSealNumber
                        )
                    )
                }
                if (isDriverToReportContainerNumber!!) {
                    containerNumberEntries.add(
                        ContainerNumberField(
                            id = id,
                            editText = etContainerNumber,
                            driverToReport = isDriverToReportContainerNumber
                        )
                    )
                }
                if(isDriverToReportTareWeight!!){
                    tareWeightEntries.add(
                            TareWeightField(
                            id=id,
                            editText = etTareWeight,
                            driverToReport = isDriverToReportTareWeight
                            )
                    )
                }
            }
            // Called for each container with its own fields. A null field gets no listener.
            attachFocusListeners(etContainerNumber, etSealNumber,etTareWeight)
        }
    }

    /**
     * Each listener forwards only the new focus state and the field it was attached to.
     */
    private fun attachFocusListeners(etContainerNumber: EditText?, etSealNumber: EditText?,etTareWeight:EditText?) {
        etContainerNumber?.setOnFocusChangeListener { _, hasFocus ->
            onContainerNumberFocusChanged(etContainerNumber, hasFocus)
        }
        etSealNumber?.setOnFocusChangeListener { _, hasFocus ->
            onSealNumberFocusChanged(etSealNumber, hasFocus)
        }
        etTareWeight?.setOnFocusChangeListener { _, hasFocus ->
            onTareWeightFocusChanged(etTareWeight, hasFocus)
        }
    }

    /**
     * Only focus loss on a real field notifies, using the container id from the tag. Gaining focus
     * does nothing.
     */
    private fun onContainerNumberFocusChanged(
        etContainerNumber: EditText?,
        hasFocus: Boolean
    ) {
        when {
            !hasFocus && etContainerNumber != null -> {
                eventListener?.onContainerNumberChanged(
                    id = etContainerNumber.tag as Int,
                    validate = true
                )
            }
        }
    }

    /**
     * Behaves like the container number handler, but reports to eventListenerForSeal.
     */
    private fun onSealNumberFocusChanged(
        etSealNumber: EditText?,
        hasFocus: Boolean
    ) {
        when {
            !hasFocus && etSealNumber != null -> {
                eventListenerForSeal?.onSealNumberChanged(
                    id = etSealNumber.tag as Int,
                    validate = true
                )
            }
        }
    }

    /**
     * On focus loss, the weight read by getFloatValue must be within 0 to 99999 inclusive for the
     * listener to be called. For example, 100000 or -1 instead sets the invalid_tare_weight error
     * on the field, and no event is sent.
     */
    private fun onTareWeightFocusChanged(
        etTareWeight: EditText?,
        hasFocus: Boolean
    ) {
        when {
            !hasFocus && etTareWeight != null -> {
                val tw=etTareWeight.getFloatValue()
                if(tw in 0.0..99999.0){
                    eventListenerForTareWeight?.onTareWeightChanged(
                        id = etTareWeight.tag as Int,
                        validate = true
                    )
                }else {
                    etTareWeight.error=context.getString(R.string.invalid_tare_weight)
                }
            }
        }
    }

    /**
     * Maps each recorded container entry to its id, its trimmed current text and its report flag.
     * The number is null when that container had no editable field.
     */
    val editingContainerNo: List<EditingContainerNumbers> get() {
        return containerNumberEntries.map {
            EditingContainerNumbers(
                containerId = it.id,
                containerNumber = it.editText?.text?.toString()?.let { str -> str.trim() }
                    ?.toString(),
                it.driverToReport
            )

        }
    }

    /**
     * Returns new ContainerNumberField objects that share the same EditText references, so callers
     * can act on the live fields.
     */
    val editingContainerView: List<ContainerNumberField> get() {
        return containerNumberEntries.map {
            ContainerNumberField(
                id = it.id,
                editText = it.editText,
                driverToReport = it.driverToReport
            )
        }
    }

    /**
     * Builds a SealItem per recorded seal entry, with trimmed text, or null when the seal was
     * shown read-only.
     */
    val editingSerialNo: List<SealItem> get() {
        return sealNumberEntries.map {
            SealItem(
                containerId = it.id,
                sealNumber = it.editText?.text?.toString()
                    ?.let { str -> str.trim() }?.toString(),
                driverToReport = it.driverToReport
            )
        }
    }

    /**
     * Returns new wrappers around the same seal EditTexts, in container order.
     */
    val editingSerialView: List<SerialNumberField> get() {
        return sealNumberEntries.map {
            SerialNumberField(
                id = it.id,
                editText = it.editText,
                driverToReport = it.driverToReport
            )
        }
    }

    /**
     * Tare weight is returned as trimmed text, not parsed. Range checking happens only in
     * onTareWeightFocusChanged.
     */
    fun getEditingTareWeight():List<EditingTareWeights>{
        return tareWeightEntries.map {
            EditingTareWeights(
                    containerId = it.id,
                    tareWeight = it.editText?.text?.toString()
                            ?.let { str -> str.trim() }?.toString(),
                    isDriverToReportTareWeight = it.driverToReport
            )
        }
    }

    /**
     * Returns new wrappers around the same tare weight EditTexts, or null fields for read-only
     * rows.
     */
    val editingTareWeightView: List<TareWeightField> get() {
        return tareWeightEntries.map {
            TareWeightField(
                    id = it.id,
                    editText = it.editText,
                    driverToReport = it.driverToReport
            )
        }
    }


}
