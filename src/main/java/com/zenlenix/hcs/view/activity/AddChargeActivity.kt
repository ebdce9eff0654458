/*
 * The view half of AddChargePresenter: onCreate wires the spinner and button and calls onReset on
 * the injected MapMoveListener. showChargeTypes and close are the callbacks this activity
 * implements. submit checks the chosen type and amount before passing the job id, type id and
 * amount to onMove.
 */
package com.zenlenix.hcs.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.navigation.AddChargePresenter
import app.ui.callback.MapMoveListener
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.model.ChargeType
import injection.BaseActivity
import javax.inject.Inject

/**
 * Adds a charge to a job: the charge types come from the backend, the driver picks one and enters
 * the amount; the screen closes with RESULT_FIRST_USER (the details screen reloads on it) once the charge is stored.
 */
class AddChargeActivity : BaseActivity(), AddChargePresenter {

    @Inject
    lateinit var addChargePresenter: MapMoveListener

    /**
     * The spinner's ArrayAdapter is built over this same list, so showChargeTypes changes it in
     * place and then notifies the adapter.
     */
    private val chargeTypes = ArrayList<ChargeType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_charge)
        setToolbarTitle(R.string.add_charge_title)
        findViewById<Spinner>(R.id.spChargeType).adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, chargeTypes)
        findViewById<Button>(R.id.btAddCharge).setOnClickListener { submit() }
        addChargePresenter.onReset()
    }

    private fun submit() {
        // selectedItem is null while the list is empty, which shows the type-required message.
        val type = findViewById<Spinner>(R.id.spChargeType).selectedItem as? ChargeType
        val amountField = findViewById<EditText>(R.id.etChargeAmount)
        // Text that is not a number gives null; "0" or a negative amount is rejected below, while
        // "12.5" passes as 12.5.
        val amount = amountField.text.toString().toFloatOrNull()
        // The first failing check wins; a missing job id extra reaches onMove as 0.
        when {
            type == null -> showMessage(getString(R.string.add_charge_type_required), getString(R.string.add_charge_title))
            amount == null || amount <= 0f -> amountField.error = getString(R.string.add_charge_amount_required)
            else -> addChargePresenter.onMove(intent.getIntExtra(EXT_JOB_ID, 0), type.id, amount)
        }
    }

    override fun showChargeTypes(chargeTypes: List<ChargeType>) {
        this.chargeTypes.clear()
        this.chargeTypes.addAll(chargeTypes)
        @Suppress("UNCHECKED_CAST")
        (findViewById<Spinner>(R.id.spChargeType).adapter as ArrayAdapter<ChargeType>).notifyDataSetChanged()
    }

    override fun close() {
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    companion object {
        /**
         * Private, so createIntent is the only way to pass the job id.
         */
        private const val EXT_JOB_ID = "EXT_JOB_ID"

        @JvmStatic
        fun createIntent(context: Context, jobId: Int): Intent =
            Intent(context, AddChargeActivity::class.java).putExtra(EXT_JOB_ID, jobId)
    }
}
