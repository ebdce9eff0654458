package app.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

/**
 * Saves a chosen language and applies it to a context, choosing the method by API level. From API
 * 24 a new configuration context replaces the wrapper's baseContext; below that, the existing
 * Resources are updated in place. updateLocale saves the language first and returns whatever
 * context the wrapper holds afterwards. The font scale is only read here, never written.
 */
object LocaleManager2 {


    /**
     * Both keys are stored in the default shared preferences; a font scale that was never stored
     * reads as 1.0.
     */
    private const val localeKey = "LOCALE_KEY"
    private const val fontScaleKey = "FONT_SCALE_KEY"

    fun getFontScale(context: Context): Float {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(fontScaleKey,1.0f)
    }

    @SuppressLint("ApplySharedPref")
    fun updateLocale(context: Context, languageName: String): Context {
        // commit writes synchronously, which the lint suppression allows, so the language is
        // stored before the context is rebuilt.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(localeKey, languageName).commit()
        return LocaleContextWrapper.create(context).withLanguage(languageName).baseContext
    }

    private class LegacyContextWrapper(originContext: Context) : LocaleContextWrapper(originContext) {
        override fun applyConfiguration(updatedConfig: Configuration) {
            val res = baseContext.resources
            res.updateConfiguration(updatedConfig, res.displayMetrics)
        }
    }

    private class ConfigurationContextWrapper(originContext: Context) : LocaleContextWrapper(originContext) {
        override fun applyConfiguration(updatedConfig: Configuration) {
            baseContext = baseContext.createConfigurationContext(updatedConfig)
        }
    }

    abstract class LocaleContextWrapper(originContext: Context) {

        var baseContext: Context = originContext

        /**
         * A null language returns the wrapper unchanged. Otherwise the JVM default locale is
         * replaced process-wide before the configuration is updated. A value like "zh" becomes a
         * Locale with a language and no country.
         */
        fun withLanguage(languageName: String?): LocaleContextWrapper {
            if (languageName == null) {
                return this
            }
            val locale = Locale(languageName)
            Locale.setDefault(locale)
            val res = baseContext.resources
            val configUpdated = res.configuration

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configUpdated.setLocales(android.os.LocaleList(locale))
            } else {
                configUpdated.setLocale(locale)
            }

            applyConfiguration(configUpdated)
            return this
        }

        protected abstract fun applyConfiguration(updatedConfig: Configuration)

        companion object {
            fun create(originContext: Context): LocaleContextWrapper {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ConfigurationContextWrapper(originContext)
                } else {
                    LegacyContextWrapper(originContext)
                }
            }
        }
    }
}
