/*
 * Context wrapper whose getResources builds a new Resources on every call. It uses the base's
 * assets and display metrics, with the stored locale and font scale from LocalePreferences applied
 * to the base configuration. ContextLocaleHelper uses this wrapper when the stored and system
 * settings differ.
 */
package app.tracking

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build

class LocalizedContextWrapper(base: Context) : ContextWrapper(base) {

    override fun getResources(): Resources {

        val currentLocale = LocalePreferences.getLocaleOrDefault(this, LocalePreferences.getDefaultLocale(this))
        val currentFontSize = LocalePreferences.getDefaultFontSize(this)

        val configuration = super.getResources().configuration

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocales(android.os.LocaleList(currentLocale))
            configuration.fontScale = currentFontSize

        } else {
            configuration.setLocale(currentLocale)
            configuration.fontScale = currentFontSize
        }
        val displayMetrics = super.getResources().displayMetrics

        return Resources(assets, displayMetrics, configuration)

    }

}
