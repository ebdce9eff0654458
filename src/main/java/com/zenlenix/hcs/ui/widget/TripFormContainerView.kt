/*
 * Builds a vertical form of container-number and seal-number text fields for a trip, and reports
 * whether the container fields are filled. buildFields clears and recreates the fields, recording
 * them in two lists that getContainerList, getSealList and validateInputs read in creation order.
 * Each container field carries a watcher that asks the trip form fragment to refresh its submit
 * button after every edit.
 */
package com.zenlenix.hcs.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.joblist.TripTypeFormFragment
import app.security.SimpleTextWatcher
import app.util.inflateView
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R

class TripFormContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    var viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the EditTexts created by buildFields in creation order; this list and the container
     * list are both cleared at the start of every rebuild.
     */
    private lateinit var sealInputs: MutableList<EditText?>
    private lateinit var containerInputs: MutableList<EditText?>
    private var valid: Boolean = false

    init {
        sealInputs = mutableListOf()
        containerInputs = mutableListOf()
        // Draws the divider drawable above the first field, between fields and below the last.
        showDividers = SHOW_DIVIDER_BEGINNING or SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END
        dividerDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.job_details_container_field_divider
        )
        orientation = VERTICAL
    }

    private fun buildContainerLabel(value: String, labelResId: Int): Spannable {
        val text = context.getString(labelResId, value)
        val label = SpannableString(text)
        val color = ForegroundColorSpan(Color.RED)
        // Colors only the final character of the formatted label red, since the span runs from
        // length-1 to length.
        label.setSpan(color, label.length - 1, label.length, 0)
        return label
    }

    private fun addValidationWatcher(containerField: EditText?, sealNo: EditText?) {
        containerField?.addTextChangedListener(SubmitButtonWatcher())
    }

    /**
     * Checks that the container number fields are filled in.
     */
    fun validateInputs(): Boolean {
        // With one container only the first field must be non-empty; otherwise the first two are
        // checked. The result is also kept in valid.
        valid = when {
            containerInputs.size == 1 -> {
                getContainerList[0]?.isNotEmpty() == true
            }
            else -> {
                getContainerList[0]?.isNotEmpty() == true && getContainerList[1]?.isNotEmpty() == true
            }
        }
        return valid
    }


    fun buildFields(totalContainer: Int, sealPerContainer: Int, isEditable: Boolean, isSealNoUsed: Boolean) {
        // Clearing the views and both lists first keeps repeated calls from stacking duplicate
        // fields.
        removeAllViews()
        sealInputs.clear()
        containerInputs.clear()
        var totalNumberOfContainer = totalContainer
        // When isEditable is false nothing is built, and the form stays empty.
        if (isEditable) {//this condition for Editable container form
            if (!isSealNoUsed)
                // Without seal numbers the form shows one container field whatever totalContainer
                // says; for example, 2 becomes 1.
                totalNumberOfContainer = 1
            for (index in 1..totalNumberOfContainer) {
                val runningNumberText = index.toString()
                val sealNumberText = index.toString()
                val containerField: EditText?
                val sealNoField: EditText?
                containerField = inflateView(R.layout.include_common_edit_text).run {
                    val view = findViewById<EditText>(ViewIds.etInput)
                    view.filters = arrayOf(InputFilter.AllCaps())
                    view.tag = index
                    // Labels carry the running number only when there are exactly two containers;
                    // with one container the number is left empty.
                    findViewById<TextView>(ViewIds.tvDescriptionLabel).text = if (totalNumberOfContainer == 2)
                        buildContainerLabel(
                            runningNumberText,
                            R.string.job_details_editable_container_number_label
                        )
                    else
                        buildContainerLabel("", R.string.job_details_editable_container_number_label)

                    containerInputs.add(view)
                    addView(this)
                    view
                }
                // Any non-zero sealPerContainer adds exactly one seal field after each container
                // field; the value itself does not change how many fields are added.
                if (sealPerContainer != 0) {
                    sealNoField = inflateView(R.layout.include_common_edit_text).run {
                        val view = findViewById<EditText>(ViewIds.etInput)
                        view.filters = arrayOf(InputFilter.AllCaps())
                        view.tag = index
                        findViewById<TextView>(ViewIds.tvDescriptionLabel).text = if (totalNumberOfContainer == 2)
                            resources.getString(
                                R.string.job_details_seal_no,
                                sealNumberText
                            ) else resources.getString(
                            R.string.job_details_seal_no, ""
                        )
                        sealInputs.add(view)
                        addView(this)
                        view
                    }
                } else {
                    sealNoField = null
                }
                addValidationWatcher(containerField, sealNoField)
            }
        }
    }

    /**
     * Recomputed on every access from the current field text, so it always reflects the latest
     * edits.
     */
    val getContainerList: List<String>
        get() = containerInputs.map { etInput -> etInput?.text.toString() }

    val getSealList: List<String>
        get() = sealInputs.map { etInput -> etInput?.text.toString() }
    /**
     * update submit button status on each editText change
     */
    private class SubmitButtonWatcher() : SimpleTextWatcher {
        /**
         * Each edit asks the fragment instance, if one exists, to refresh the submit button. An
         * UninitializedPropertyAccessException thrown during that call is caught and its stack
         * trace printed, so typing does not crash.
         */
        override fun afterTextChanged(s: Editable) {
            try {
                TripTypeFormFragment.getInstance()?.updateSubmitButtonState()
            } catch (error: UninitializedPropertyAccessException) {
                error.printStackTrace()
            }
        }
    }
}
