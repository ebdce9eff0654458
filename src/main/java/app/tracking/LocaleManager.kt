/*
 * Handles application-wide locale settings: wrapping delegates to ContextLocaleHelper, while the
 * setters only store the default locale and default font size in LocalePreferences, without
 * changing the JVM default or restarting anything.
 */
package app.tracking

import android.content.Context
import java.util.Locale

class LocaleManager {
    fun wrapAppContext(applicationContext: Context): Context {
        return ContextLocaleHelper.wrapContext(applicationContext)
    }


    fun wrapContext(context: Context): Context {
        return ContextLocaleHelper.wrapContext(context)
    }

    fun setFontSize(context: Context, size: Float) {
        LocalePreferences.setDefaultFontSize(context, size)
    }


    fun setLocale(context: Context, locale: Locale) {
        LocalePreferences.setDefaultLocale(context, locale)
    }
}
