/*
 * Binds a list of Container models to editable form rows, each with a number field, a purpose
 * spinner and two yes/no radio groups. Each bind pushes the model into the row's views and
 * attaches listeners that write user edits back into the same Container object, so getContainers
 * reflects the form. Choosing a purpose resets the two indicators to purpose-based defaults and
 * attaches a watcher that re-checks the number for that purpose. A shared companion flag decides
 * whether the required prompts and error marks are applied at bind time. showContainerError is the
 * common check, used here and by PurposeInputWatcher.
 */
package adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.disable
import app.util.enable
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.CommonSpinnerItem
import com.zenlenix.hcs.ui.model.Container
import com.zenlenix.hcs.view.activity.CreatePregateActivity
import app.tracking.ContainerNumberValidator
import java.util.ArrayList

class PregateContainerAdapter(
    private val context: Context,
    private val purposeList: List<CommonSpinnerItem>,
    eventListener: ContainerViewHolder.ContainerEventListener
) : RecyclerView.Adapter<PregateContainerAdapter.ContainerViewHolder>() {

    private val eventListener: ContainerViewHolder.ContainerEventListener =
        eventListener
    private val logTag: String = "PregateContainerAdapter"
    /**
     * Empty until setContainers; that method keeps the caller's list rather than a copy.
     */
    private var containers: List<Container> = ArrayList<Container>()
    /**
     * One ArrayAdapter is shared by every row's spinner. Because it is built from purposeList,
     * spinner positions are indices into purposeList, which onItemSelected relies on.
     */
    private val purposeAdapter: ArrayAdapter<CommonSpinnerItem> = ArrayAdapter<CommonSpinnerItem>(
        context,
        R.layout.common_spinner_selected_item,
        this.purposeList
    ).also {
        it.setDropDownViewResource(
            R.layout.common_spinner_dropdown_item
        )
    }

    override fun getItemCount(): Int {
        var size: Int
        val containerList = this.containers
        size = containerList.size
        return size
    }

    /**
     * Returns the same list whose Container objects the row listeners mutate, so it holds the
     * user's current entries.
     */
    fun getContainers(): List<Container> {
        return containers
    }

    override fun onBindViewHolder(
        holder: ContainerViewHolder,
        position: Int
    ) {
        val container = this.containers[position]
        // The label is 1-based: position 0 shows "1".
        holder.containerNoLabel.setText(
            context.getString(
                R.string.create_pregate_container_detail_no_label,
                (position + 1).toString()
            )
        )
        holder.purposeSpinner.adapter = this.purposeAdapter
        // The number watcher from the row's earlier bind is removed before the text is replaced.
        (holder.containerNoInput.getTag(R.id.etContainerNo) as? TextWatcher)?.let {
            holder.containerNoInput.removeTextChangedListener(it)
        }
        // The old watcher must be gone before this setText. Otherwise it would fire and write this
        // container's number into the container bound to the row earlier.
        holder.containerNoInput.setText(container.containerNumber)
        // Added after setText, so filling the field does not count as an edit. It is kept under
        // the field's tag so the next bind can remove it.
        val watcher: TextWatcher = ContainerNumberWatcher(container, holder
        )
        holder.containerNoInput.addTextChangedListener(watcher)
        holder.containerNoInput.setTag(R.id.etContainerNo, watcher)
        val purposeChoice: Int = container.purpose
        // A purpose of -1 means none has been chosen.
        var purposeSelected = purposeChoice != -1
        val containerNoSize = container.containerNumber.length
        var containerNoEntered = containerNoSize > 0
        val containerNumber =
            ContainerNumberValidator.isValidContainerNumber(
                container.containerNumber
            )
        var containerNoValid = containerNumber
        if (purposeSelected) {
            // -1 when the stored purpose is not in the list
            val index = purposeList.indexOfFirst { it.id == container.purpose }
            // Sets the selection before the listener is attached below; the spinner may still
            // report it to that listener later, which then keeps the saved indicators.
            holder.purposeSpinner.setSelection(index)
            // Reads container.purpose on every edit, so it follows later purpose changes; purpose
            // id 3 switches showContainerError to its isNMTDelivery rule.
            holder.containerNoInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    showContainerError(holder, container.purpose == 3, editable.toString().trim())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        // The flag lives in the companion, so it is shared by every adapter instance and takes
        // effect only for rows bound after it is changed.
        if (batchNumberRequired) {
            // An entered number that fails validation shows the "may be wrong" text. An empty or
            // valid number shows the batch-number-required prompt.
            if (containerNoEntered == true && containerNoValid == false) {
                holder.batchNoRequiredText.setText(
                    context.getString(
                        R.string.container_number_may_be_wrong
                    )
                )
            } else {
                holder.batchNoRequiredText.setText(
                    context.getString(
                        R.string.container_batch_no_required
                    )
                )
            }
            // The purpose prompt appears only when no purpose is stored.
            if (batchNumberRequired == true && purposeSelected == false) {
                holder.purposeRequiredText.setVisibility(
                    View.VISIBLE
                )
            } else {
                holder.purposeRequiredText.setVisibility(
                    View.INVISIBLE
                )
            }
            // The icon and the layout follow the same condition. The icon collapses (GONE), while
            // the layout keeps its space (INVISIBLE).
            if (containerNoEntered == true && containerNoValid == false) {
                holder.containerErrorIcon.setVisibility(
                    View.VISIBLE
                )
            } else {
                holder.containerErrorIcon.setVisibility(
                    View.GONE
                )
            }
            if (containerNoEntered == true && containerNoValid == false) {
                holder.containerErrorLayout.setVisibility(
                    View.VISIBLE
                )
            } else {
                holder.containerErrorLayout.setVisibility(
                    View.INVISIBLE
                )
            }
        } else {
            holder.purposeRequiredText.setVisibility(View.INVISIBLE)
            holder.containerErrorLayout.setVisibility(View.INVISIBLE)
        }
        // A new listener is built on each bind and captures this row's container and holder, so
        // selections write to the right model.
        val purposeListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                itemPosition: Int,
                id: Long
            ) {
                // itemPosition indexes purposeList because the spinner's adapter was built from
                // that list.
                val selectedPurpose = purposeList[itemPosition].id
                // Tells a report of the already stored purpose, such as the one that follows
                // setSelection on bind, apart from a real change by the user.
                val purposeUnchanged = selectedPurpose == container.purpose
                // The indicators are saved before the defaults below overwrite them, so an
                // unchanged purpose can restore them.
                val keppleBefore = container.isKeppleDistrictIndicator
                val nominatedBefore = container.isNominatedIndicator
                container.purpose = selectedPurpose
                val purposeSelected = selectedPurpose != -1
                // The activity is told only of real changes, and only when the context is a
                // CreatePregateActivity.
                if (context is CreatePregateActivity && !purposeUnchanged) {
                    context.onPurposeSelected()
                }
                // Defaults are Kepple No and Nominated Yes, both nominated buttons enabled and the
                // overlay hidden. Checking these buttons also fires the group listeners from the
                // last bind, which write the same values to the container.
                holder.keppleNoButton.setChecked(true)
                container.isKeppleDistrictIndicator = false
                holder.nominatedYesButton.setChecked(true)
                container.isNominatedIndicator = true
                holder.disabledOverlay.setVisibility(View.INVISIBLE)
                enable(holder.nominatedYesButton)
                enable(
                    holder.nominatedNoButton
                )
                if (purposeSelected) {
                    holder.purposeRequiredText.setVisibility(View.INVISIBLE)
                    (view as? TextView)?.setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
                    // Trace: purpose 4 or 5 checks Kepple Yes. Purpose 3 forces Kepple No and
                    // Nominated No, disables both nominated buttons and shows the overlay. Any
                    // other id keeps the defaults.
                    if (selectedPurpose != 3) {
                        if (selectedPurpose != 4) {
                            if (selectedPurpose == 5) {
                                holder.keppleYesButton.setChecked(
                                    true
                                )
                                container.isKeppleDistrictIndicator = true
                            }
                        } else {
                            holder.keppleYesButton.setChecked(
                                true
                            )
                            container.isKeppleDistrictIndicator = true
                        }
                    } else {
                        holder.keppleNoButton.setChecked(
                            true
                        )
                        container.isKeppleDistrictIndicator = false
                        holder.nominatedNoButton.setChecked(
                            true
                        )
                        container.isNominatedIndicator = false
                        disable(
                            holder.nominatedYesButton
                        )
                        disable(
                            holder.nominatedNoButton
                        )
                        holder.disabledOverlay.setVisibility(
                            View.VISIBLE
                        )
                    }
                    // A report of the purpose already stored keeps the saved indicators.
                    if (purposeUnchanged) {
                        // Yes or No is checked explicitly, because checking one button in a
                        // RadioGroup unchecks the other.
                        if (keppleBefore) {
                            holder.keppleYesButton.setChecked(true)
                        } else {
                            holder.keppleNoButton.setChecked(true)
                        }
                        container.isKeppleDistrictIndicator = keppleBefore
                        if (nominatedBefore) {
                            holder.nominatedYesButton.setChecked(true)
                        } else {
                            holder.nominatedNoButton.setChecked(true)
                        }
                        container.isNominatedIndicator = nominatedBefore
                    }
                    // Uses the text currently shown in the field, trimmed, and judges it against
                    // the newly selected purpose.
                    val containerNo =
                        holder.containerNoInput.getText().toString().trim()
                    showContainerError(holder, selectedPurpose == 3, containerNo)
                    // Fixes the purpose chosen now, unlike the inline watcher above, which reads
                    // container.purpose on each edit.
                    val watcher: TextWatcher = PurposeInputWatcher(
                        this@PregateContainerAdapter, holder, selectedPurpose
                    )
                    holder.containerNoInput.addTextChangedListener(watcher)
                } else {
                    // A list entry whose id is -1 counts as no purpose. It gets the same defaults
                    // as above, and the shown item is tinted warm grey instead of black.
                    holder.keppleNoButton.setChecked(true)
                    container.isKeppleDistrictIndicator = false
                    holder.nominatedYesButton.setChecked(true)
                    container.isNominatedIndicator = true
                    holder.disabledOverlay.setVisibility(View.INVISIBLE)
                    enable(holder.nominatedYesButton)
                    enable(holder.nominatedNoButton)
                    (view as? TextView)?.setTextColor(
                        ContextCompat.getColor(context, R.color.warm_grey)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Clears only the purpose; the indicators and their buttons are left as they were.
                container.purpose = -1
            }
        }
        holder.purposeSpinner.setOnItemSelectedListener(purposeListener)
        // The group listeners from an earlier bind are cleared before the saved indicators are
        // applied, and the new ones are set afterwards.
        holder.keppleGroup.setOnCheckedChangeListener(null)
        holder.nominatedGroup.setOnCheckedChangeListener(null)
        // With the group listeners cleared, these calls change only the buttons and do not write
        // back to the container.
        holder.keppleYesButton.setChecked(container.isKeppleDistrictIndicator)
        holder.nominatedYesButton.setChecked(container.isNominatedIndicator)
        // Any checked id other than the Yes button's, including -1 when the group is cleared,
        // stores false.
        holder.keppleGroup.setOnCheckedChangeListener(
            RadioGroup.OnCheckedChangeListener { group, checkedId ->
                applyKeppleChoice(container, group, checkedId)
            }
        )
        holder.nominatedGroup.setOnCheckedChangeListener(
            RadioGroup.OnCheckedChangeListener { group, checkedId ->
                applyNominatedChoice(container, group, checkedId)
            }
        )
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContainerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(this.context).inflate(
            R.layout.item_pregate_container_detail,
            parent,
            false
        )
        return ContainerViewHolder(view)
    }

    private fun applyKeppleChoice(
        container: Container,
        group: RadioGroup,
        checkedId: Int
    ) {
        // True only when the Yes button is the checked one.
        container.isKeppleDistrictIndicator = checkedId == R.id.rbKDYes
    }

    private fun applyNominatedChoice(
        container: Container,
        group: RadioGroup,
        checkedId: Int
    ) {
        // True only when the Yes button is the checked one; the No button or a cleared group
        // stores false.
        container.isNominatedIndicator = checkedId == R.id.rbNominatedYes
    }

    fun setContainers(containerList: List<Container>) {
        // Keeps the given list without copying it and notifies nothing, so the caller must refresh
        // the view.
        this.containers = containerList
    }

    /**
     * Replaces the text set at bind. For isNMTDelivery, only a number longer than 5 characters
     * gets the batch warning: "ABC123" warns, "ABC12" does not. Otherwise only a non-empty number
     * that fails the validator warns. With no warning the text is emptied, the icon goes GONE and
     * the layout goes INVISIBLE.
     */
    internal fun showContainerError(
        holder: ContainerViewHolder,
        isNMTDelivery: Boolean,
        containerNo: String
    ) {
        var errText: CharSequence = ""
        if (isNMTDelivery) {
            if (containerNo.length > 5) errText =
                context.getString(R.string.nmt_batch_number_may_be_wrong)
        } else if (containerNo.isNotEmpty() && !ContainerNumberValidator.isValidContainerNumber(containerNo)) {
            errText = context.getString(R.string.container_number_may_be_wrong)
        }
        holder.batchNoRequiredText.text = errText
        holder.containerErrorIcon.setVisibility(if (errText.length > 0) View.VISIBLE else View.GONE)
        holder.containerErrorLayout.setVisibility(if (errText.length > 0) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Looks up every child view once, when the row is created, so binds reuse the references.
     */
    class ContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val batchNoRequiredText: TextView
        val containerErrorIcon: ImageView
        val containerErrorLayout: RelativeLayout
        val containerNoInput: EditText
        val containerNoLabel: TextView
        val disabledOverlay: FrameLayout
        val keppleGroup: RadioGroup
        val keppleNoButton: RadioButton
        val keppleYesButton: RadioButton
        val nominatedGroup: RadioGroup
        val nominatedNoButton: RadioButton
        val nominatedYesButton: RadioButton
        val purposeRequiredText: TextView
        val purposeSpinner: Spinner

        init {
            containerNoLabel = itemView.findViewById(R.id.containerDetailNo)
            purposeSpinner = itemView.findViewById(R.id.spPurpose)
            containerNoInput = itemView.findViewById(R.id.etContainerNo)
            keppleYesButton = itemView.findViewById(R.id.rbKDYes)
            keppleNoButton = itemView.findViewById(R.id.rbKDNo)
            nominatedYesButton = itemView.findViewById(R.id.rbNominatedYes)
            nominatedNoButton = itemView.findViewById(R.id.rbNominatedNo)
            keppleGroup = itemView.findViewById(R.id.rgKD)
            nominatedGroup = itemView.findViewById(R.id.rgNominated)
            disabledOverlay = itemView.findViewById(R.id.disabledOverlay)
            purposeRequiredText = itemView.findViewById(R.id.tvPurposeRequired)
            batchNoRequiredText =
                itemView.findViewById(R.id.tvContainerBatchNoRequired)
            containerErrorLayout =
                itemView.findViewById(R.id.rlContainerError)
            containerErrorIcon =
                itemView.findViewById(R.id.imgContainerError)
        }

        interface ContainerEventListener
    }

    companion object ContainerAdapterCompanion {
        /**
         * Static across all instances, and false until setBatchNumberRequired is called.
         */
        private var batchNumberRequired: Boolean = false

        fun setBatchNumberRequired(display: Boolean) {
            batchNumberRequired = display
        }
    }
}
