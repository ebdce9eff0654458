/*
 * Returns a context whose resources use the locale and font scale that LocalePreferences holds.
 * When both already match the given context's configuration, that context comes back unchanged.
 * Otherwise it is wrapped in LocalizedContextWrapper, and the same values are applied again
 * through a configuration context built from the wrapper.
 */
package app.tracking

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object ContextLocaleHelper {

    fun wrapContext(baseContext: Context): Context {
        val configuration = baseContext.resources.configuration

        val defaultLocale = getLocale(configuration)
        val currentLocale = LocalePreferences.getLocaleOrDefault(baseContext,LocalePreferences.getDefaultLocale(baseContext))
        val defaultFontSize = baseContext.resources.configuration.fontScale
        val currentFontSize = LocalePreferences.getDefaultFontSize(baseContext)

        // Locales are compared by their string form, ignoring case, so "en_US" against "en" counts
        // as a mismatch and leads to wrapping.
        if (defaultLocale.toString().equals(currentLocale.toString(), ignoreCase = true) && defaultFontSize.toString() == currentFontSize.toString()) {
            return baseContext
        }

        val context = LocalizedContextWrapper(baseContext)

        val wrapperConfiguration = context.resources.configuration

        val baseConfigurationContext: Context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wrapperConfiguration.setLocale(currentLocale)
            val localeList = android.os.LocaleList(currentLocale)
            // This also replaces the process-wide default locale list, not just this context's.
            android.os.LocaleList.setDefault(localeList)
            wrapperConfiguration.setLocales(localeList)
            wrapperConfiguration.fontScale = currentFontSize
            baseConfigurationContext = context.createConfigurationContext(wrapperConfiguration)
        } else {
            wrapperConfiguration.setLocale(currentLocale)
            wrapperConfiguration.fontScale = currentFontSize
            baseConfigurationContext = context.createConfigurationContext(wrapperConfiguration)
        }
        return baseConfigurationContext
    }

    /**
     * From API 26 this reads the first entry of the locale list; earlier levels use the single
     * locale field.
     */
    fun getLocale(configuration: Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.locales.get(0)
        } else {
            configuration.locale
        }
    }
}
