/*
 * Unpairs the driver from the currently paired company after the account password is entered
 * again. The password is checked locally through userManager.isCurrentPassword before
 * unpairCompany runs on an IO thread; on success the analytics super properties are reset, cached
 * driver data is cleared and the stored pairing is marked Unpaired, then the screen finishes. Two
 * text watchers share the password field: the activity's own onTextChanged hides the error line,
 * and an anonymous one enables the Unpair button only for non-blank input.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.contracts.DriverRepository
import app.contracts.UserManager
import injection.BaseActivity
import app.tracking.AnalyticsHelper
import app.util.invisible
import app.util.show
import app.util.subscribeIoObserveMain
import app.util.withLoading
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.release.R
import app.security.SimpleTextWatcher
import javax.inject.Inject
import org.json.JSONObject
import app.interactor.AuthInteract
import app.interactor.DriverInteractor

class UnPairPasswordActivity : BaseActivity(), SimpleTextWatcher {
    @Inject
    lateinit var pairingManager: AuthInteract

    @Inject
    lateinit var driverInteract: DriverInteractor

    @Inject
    lateinit var userManager: UserManager

    /**
     * Set in setupViews from userManager.pairedCompany; on success it is changed to Unpaired and
     * written back.
     */
    lateinit var currentPair: CompanyPairingEntity

    @Inject
    lateinit var constantDataManager: DriverRepository

    private var androidId: String = ""

    /**
     * Assigned after setupViews in onCreate, which is enough because it is only read in the unpair
     * success callback, after a click.
     */
    private lateinit var mixpanel: MixpanelAPI


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        mixpanel = AnalyticsHelper.getMixpanel(this)
        //show password
        findViewById<CheckBox>(ViewIds.cbShowPassword)
            .setOnCheckedChangeListener { _, p1 -> // Get the cursor position
                val cursorPos1 =
                    findViewById<EditText>(ViewIds.unpair_old_password).selectionStart
                val endpos = findViewById<EditText>(ViewIds.unpair_old_password).selectionEnd
                // p1 is the checked state: checked shows plain text, unchecked masks it. The
                // selection read above is put back afterwards so swapping the transformation does
                // not move the caret.
                if (p1) {
                    //show password
                    findViewById<EditText>(ViewIds.unpair_old_password).transformationMethod = null
                } else {
                    //hide password
                    findViewById<EditText>(ViewIds.unpair_old_password).transformationMethod = PasswordTransformationMethod()
                }
                // Set the cursor position in UI
                findViewById<EditText>(ViewIds.unpair_old_password).setSelection(
                    cursorPos1,
                    endpos
                )
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends any analytics events still queued before the activity goes away.
        mixpanel.flush()
    }

    private fun setupViews() {
        setContentView(R.layout.activity_unpair)
        setToolbarTitle(R.string.title_unpair)
        findViewById<EditText>(ViewIds.unpair_old_password)
            .addTextChangedListener(this)

        // Throws when no company is paired, so this screen must only be opened while paired.
        currentPair = userManager.pairedCompany!!

        androidId = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        findViewById<EditText>(ViewIds.unpair_old_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                //cannot be empty
                val enable = !s.isBlank()
                val unPairButton = findViewById<Button>(ViewIds.btnUnpair)
                unPairButton.isEnabled = enable
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(ViewIds.btnUnpair).setOnClickListener {
            val validate = userManager.isCurrentPassword(findViewById<EditText>(ViewIds.unpair_old_password).text.toString())
            if (validate) {
                // Read again at click time for the company id, while the stored update below goes
                // through currentPair.
                val pairedCompany = userManager.pairedCompany!!
                subscribeIoObserveMain(driverInteract.unpairCompany(pairedCompany.companyId))
                    .withLoading(this)
                    .doOnSuccess {
                        val driverName = userManager.driverProfile?.fullName ?: ""
                        val driverMobile = userManager.driverProfile?.phoneNumber ?: ""
                        // driver details sent as Mixpanel super properties
                        val propertyJson = JSONObject()
                        propertyJson.put("Driver Name", driverName)
                        propertyJson.put("Driver Mobile", driverMobile)
                        propertyJson.put("Company Name", "")
                        propertyJson.put("Language", AnalyticsHelper.getLanguageCode())
                        // The lambda ignores the old super properties and returns propertyJson, so
                        // this object becomes the full set attached to later events.
                        mixpanel.updateSuperProperties { propertyJson }
                        constantDataManager.clearCache()
                        currentPair.pairingStatus = CompanyPairingStatus.Unpaired.status()
                        userManager.pairedCompany = currentPair
                        userManager.setCompanyPaired(false)
                        finish()
                    }.doOnError {
                        hideLoading()
                        findViewById<TextView>(ViewIds.unpair_error).show()
                    }.subscribe()
            } else {
                // A wrong password never reaches the server; it shows the same error line as a
                // failed request.
                findViewById<TextView>(ViewIds.unpair_error).show()
            }
        }
    }

    /**
     * Fires on every keystroke, hiding the error line until the next failed attempt.
     */
    override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        val passwordNotMatched = findViewById<TextView>(ViewIds.unpair_error)
        passwordNotMatched.invisible()
    }
}
