/*
 * Settings screen that marks the current language by putting a green drawable on its button. When
 * the default locale is not English, it also labels the other-language button "华文". Each language
 * button writes the choice to the Mixpanel people profile. It then applies the locale found by
 * index in AmountFormat.SUPPORTED_LANGUAGE_LOCALES. Pending analytics are flushed when the
 * activity is destroyed.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.zenlenix.hcs.ViewIds
import injection.BaseActivity
import app.tracking.AnalyticsHelper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.format.AmountFormat
import app.util.show
import com.zenlenix.hcs.release.R
import java.util.Locale

class AppearanceActivity : BaseActivity() {

    private lateinit var mixpanel: MixpanelAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apperance)
        showBackButton(R.string.setting_label_apperance)

        mixpanel = AnalyticsHelper.getMixpanel(this)

        // Only the language code is compared. Any language other than "en" marks the
        // other-language button.
        val currentLocaleString = Locale.getDefault().language

        if (currentLocaleString == "en") {
            val unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.green)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // 60×60 pixels.
            unwrappedDrawable?.setBounds(0, 0, 60, 60)
            findViewById<Button>(ViewIds.english_button).setCompoundDrawables(null, null, unwrappedDrawable, null)
        } else {
            findViewById<Button>(ViewIds.btnOtherLanguage).text = "华文"
            val unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.green)
            unwrappedDrawable?.setBounds(0, 0, 60, 60)
            findViewById<Button>(ViewIds.btnOtherLanguage).setCompoundDrawables(null, null, unwrappedDrawable, null)
        }

        setupOtherLanguageButton()

        findViewById<Button>(ViewIds.english_button).setOnClickListener { onEnglishClicked(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setupOtherLanguageButton() {
        findViewById<Button>(ViewIds.btnOtherLanguage).apply {
            show()
            setOnClickListener { onChineseClicked(it) }
        }
    }

    private fun onEnglishClicked(view: View) {
        val languageLabel = "Language"

        // When people is null, the property is not recorded, but the language is still applied.
        mixpanel.people?.let {
            it.set(languageLabel, "EN")
        }

        // Index 0 selects the first entry of SUPPORTED_LANGUAGE_LOCALES, and the Chinese button
        // uses 1. The order of that list must therefore match the two buttons.
        selectLanguage(0)
    }

    private fun onChineseClicked(view: View) {
        val languageLabel = "Language"

        mixpanel.people?.let {
            it.set(languageLabel, "CH")
        }

        selectLanguage(1)
    }

    private fun selectLanguage(position: Int) {
        val languages = AmountFormat.SUPPORTED_LANGUAGE_LOCALES.map {
            it.getDisplayLanguage(it)
        }.toTypedArray()

        // position indexes the shared locale list directly. An index outside the list throws. Only
        // the language code of that locale is passed to applyLanguage.
        val languageCode = AmountFormat.SUPPORTED_LANGUAGE_LOCALES[position].language

        applyLanguage(languageCode)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sends what the tracker still holds.
        mixpanel.flush()
    }

    companion object
}
