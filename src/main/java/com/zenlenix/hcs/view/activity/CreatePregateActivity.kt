/*
 * onCreate builds the view model, binds the two trailer spinners to empty lists and hooks the
 * trailer-number search and submit button. It then subscribes with observe and starts the three
 * lookup loads. The purpose list from spinnerItemsB2 ends the loading state and creates the
 * container adapter, while the trailer type and size lists fill their spinners. submit checks the
 * form locally and calls createPregate; a successful result sends the chat text through
 * submitUpdate, and any updateResult2 value ends the screen. PregateContainerAdapter's static
 * batch-number flag is off when the screen opens and is turned on by a failed check.
 */
package com.zenlenix.hcs.view.activity

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.PregateContainerAdapter
import app.tracking.ContainerNumberValidator
import app.viewmodel.CreatePregateViewModel
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.CreatePregateRequest
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.CommonSpinnerItem
import com.zenlenix.hcs.ui.model.Container
import injection.BaseActivity
import javax.inject.Inject

/**
 * Creates a pregate at the port from the chat: trailer number (with the backend's suggestions),
 * trailer type and size, weights, and one row per container (purpose, number, Kepple district and
 * nominated indicators; PregateContainerAdapter). The form is checked before it is sent; once the
 * port has it, the chat gets "Pregate Creation Submitted" and the screen closes.
 */
class CreatePregateActivity : BaseActivity(), PregateContainerAdapter.ContainerViewHolder.ContainerEventListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: CreatePregateViewModel
    private var containerAdapter: PregateContainerAdapter? = null
    private val trailerTypes = ArrayList<CommonSpinnerItem>()
    private val trailerSizes = ArrayList<CommonSpinnerItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_pregate)
        setToolbarTitle(R.string.psa_create_pregate)
        // Scoped to this activity, so the view model and its LiveData survive a configuration
        // change.
        viewModel = ViewModelProvider(this, viewModelFactory)[CreatePregateViewModel::class.java]
        // The flag is static, so it is reset for each new screen rather than carried over from an
        // earlier failed submit.
        PregateContainerAdapter.setBatchNumberRequired(false)
        // The adapters are built over these lists; fillSpinner later refills them in place.
        bindSpinner(R.id.spTrailerType, trailerTypes)
        bindSpinner(R.id.spTrailerSize, trailerSizes)
        // The adapter is set only once the purposes arrive.
        findViewById<RecyclerView>(R.id.rvPregateContainers).layoutManager = LinearLayoutManager(this)
        findViewById<AutoCompleteTextView>(R.id.actvTrailerNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                val word = text.toString().trim()
                // A search starts from two characters, so "A" sends none and "AB" sends one; every
                // later edit, including picking a suggestion, sends another.
                if (word.length >= 2) viewModel.searchTrailer(word)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<Button>(R.id.btSubmitPregate).setOnClickListener { submit() }
        observe()
        // Hidden when the purpose list arrives or a create fails; the trailer lists do not hide
        // it.
        showLoading()
        viewModel.loadSpinnerItemsD()
        viewModel.loadSpinnerItemsC()
        viewModel.loadSpinnerItemsD2()
    }

    private fun bindSpinner(id: Int, items: List<CommonSpinnerItem>) {
        findViewById<Spinner>(id).adapter = ArrayAdapter(this, R.layout.common_spinner_selected_item, items).also {
            it.setDropDownViewResource(R.layout.common_spinner_dropdown_item)
        }
    }

    private fun fillSpinner(id: Int, target: MutableList<CommonSpinnerItem>, items: List<CommonSpinnerItem>?) {
        target.clear()
        // A null list empties the spinner.
        target.addAll(items ?: emptyList())
        @Suppress("UNCHECKED_CAST")
        (findViewById<Spinner>(id).adapter as ArrayAdapter<CommonSpinnerItem>).notifyDataSetChanged()
    }

    private fun observe() {
        viewModel.spinnerItemsB2.observe(this) { response ->
            hideLoading()
            // The purposes start with "choose", id -1, which the container rows treat as none chosen.
            val purposes = ArrayList<CommonSpinnerItem>()
            purposes.add(CommonSpinnerItem(-1, getString(R.string.create_pregate_choose_purpose)))
            purposes.addAll(response.data ?: emptyList())
            // is_double_mount gives two rows, otherwise one; each emission rebuilds the adapter,
            // so anything typed into the rows so far is lost.
            val count = if (intent.getBooleanExtra("is_double_mount", false)) 2 else 1
            containerAdapter = PregateContainerAdapter(this, purposes, this).apply {
                setContainers(List(count) { Container(-1, "", false, true) })
            }
            findViewById<RecyclerView>(R.id.rvPregateContainers).adapter = containerAdapter
        }
        viewModel.spinnerItemsD2.observe(this) { fillSpinner(R.id.spTrailerType, trailerTypes, it.data) }
        viewModel.spinnerItemsC2.observe(this) { fillSpinner(R.id.spTrailerSize, trailerSizes, it.data) }
        viewModel.trailerResult2.observe(this) { response ->
            val field = findViewById<AutoCompleteTextView>(R.id.actvTrailerNumber)
            // With no suggestions, the previous adapter stays and nothing pops up.
            val suggestions = response.data?.suggestedTrailerNumbers ?: return@observe
            field.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, suggestions))
            // Only while the field has focus, so a late answer does not open a list the driver has
            // left.
            if (field.hasFocus()) field.showDropDown()
        }
        viewModel.createPregateResult2.observe(this) { response ->
            if (response.status == Status.SUCCESS && response.data?.success == true) {
                // Both the response status and the body's success must hold; loading stays on
                // until updateResult2 arrives.
                viewModel.submitUpdate(SUBMITTED_TEXT)
            } else {
                hideLoading()
                // The backend's message when there is one, else a generic send error.
                showFormError(response.data?.message ?: getString(R.string.create_pregate_send_error))
            }
        }
        viewModel.updateResult2.observe(this) {
            hideLoading()
            // Any value closes the screen, whatever the update's outcome.
            finish()
        }
    }

    /** A purpose was chosen in a container row: the form-level error is out of date. */
    fun onPurposeSelected() {
        findViewById<TextView>(R.id.tvPregateError).visibility = View.GONE
    }

    private fun submit() {
        val trailerNumber = findViewById<AutoCompleteTextView>(R.id.actvTrailerNumber).text.toString().trim()
        val trailerType = findViewById<Spinner>(R.id.spTrailerType).selectedItem as? CommonSpinnerItem
        val trailerSize = findViewById<Spinner>(R.id.spTrailerSize).selectedItem as? CommonSpinnerItem
        val unladen = findViewById<EditText>(R.id.etUnladenWeight).text.toString().trim().toIntOrNull()
        val maxLaden = findViewById<EditText>(R.id.etMaxLadenWeight).text.toString().trim().toIntOrNull()
        val containers = containerAdapter?.getContainers() ?: emptyList()
        // The first failing check picks the message; a blank trailer number and a missing type or
        // size share one message.
        val error = when {
            trailerNumber.isEmpty() -> R.string.create_pregate_trailer_required
            trailerType == null || trailerSize == null -> R.string.create_pregate_trailer_required
            // Weights must be whole numbers: "1500" passes, while "1500.5" or a blank field gives
            // null.
            unladen == null || maxLaden == null -> R.string.create_pregate_weight_required
            // Empty when no container adapter exists yet, which also fails.
            containers.isEmpty() || containers.any { !isComplete(it) } -> R.string.container_batch_no_required
            else -> 0
        }
        // 0 means no error, as resource ids are never 0.
        if (error != 0) {
            // The rows show which purpose or number is missing or wrong.
            PregateContainerAdapter.setBatchNumberRequired(true)
            // Any failed check turns the flag on, and nothing here turns it off again.
            containerAdapter?.notifyDataSetChanged()
            showFormError(getString(error))
            return
        }
        showLoading()
        // The checks above rule out every null, so the !! below cannot throw. The OS field reads
        // as the SDK level followed by the release in parentheses, and a missing driver profile
        // sends an empty prime mover number.
        viewModel.createPregate(
            CreatePregateRequest(
                APP_VERSION, containers, maxLaden!!, "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})", 1,
                userManager.driverProfile?.primeMoverNo ?: "", trailerNumber, trailerSize!!.id, trailerType!!.id, unladen!!
            )
        )
    }

    /** Purpose 3 (NMT delivery) takes a batch number of at most 5 characters, the others a valid container number. */
    private fun isComplete(container: Container): Boolean = container.purpose != -1 &&
        if (container.purpose == 3) container.containerNumber.length in 1..5
        else ContainerNumberValidator.isValidContainerNumber(container.containerNumber)

    /**
     * Hidden again by onPurposeSelected.
     */
    private fun showFormError(message: String) {
        findViewById<TextView>(R.id.tvPregateError).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Sent with every create request as written here.
         */
        private const val APP_VERSION = "Version 0.9.8.2.8-release"
        /** The chat text ChatPresenter shows for a created pregate. */
        private const val SUBMITTED_TEXT = "Pregate Creation Submitted"
    }
}
