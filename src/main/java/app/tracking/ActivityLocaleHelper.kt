/*
 * Applies the locale and font scale stored by LocalePreferences to one AppCompatActivity. It does
 * this both through the contexts and Resources it builds and by restarting the activity when a
 * setting changes. Setters such as setLanguage and setFontScale store the value first and then
 * restart, so the new activity reads it when wrapContext or wrapResources runs. checkLocaleChange
 * compares the JVM default locale with the one last recorded for the activity in localeCache and
 * restarts on a mismatch; forgetActivity clears that record.
 */
package app.tracking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

internal open class ActivityLocaleHelper(private val activity: AppCompatActivity) {
    /**
     * Keyed by the activity's toString(), each entry holds the JVM default locale seen at the last
     * check for that activity.
     */
    private val localeCache: MutableMap<String, Locale> = HashMap()

    /**
     * The first call for an activity only records the locale; later calls restart when
     * Locale.getDefault() differs. The entry is updated before the restart, so the next check on
     * the same key starts from the new locale.
     */
    private fun applyLocaleChange() {
        val oldLocale: Locale? = localeCache.get(this.activity.toString())
        val needRestart = oldLocale != null && oldLocale != Locale.getDefault()
        localeCache.put(this.activity.toString(), Locale.getDefault())
        if (needRestart) {
            this.restartActivity()
        }
    }

    /**
     * Compares toString() forms, so Locale("en") and Locale("en", "US") count as different ("en"
     * vs "en_US").
     */
    private fun sameLocale(first: Locale, second: Locale): Boolean {
        return first.toString() == second.toString()
    }

    private fun recreateActivity() {
        this.restartActivity()
    }

    private fun setLocaleIfDifferent(context: Context, newLocale: Locale) {
        // Falls back to the stored default locale, or English, and getLocaleOrDefault saves that
        // fallback as the current locale.
        val oldLocale =
            LocalePreferences.getLocaleOrDefault(context, LocalePreferences.getDefaultLocale(context))
        if (!this.sameLocale(newLocale, oldLocale)) {
            // setCurrentLocale also makes the new locale the JVM default before the restart.
            LocalePreferences.setCurrentLocale(this.activity, newLocale)
            this.recreateActivity()
        }

    }

    /**
     * Builds a new context from the stored current locale and the default font size, which is 1f
     * when unset, editing the Configuration read from context.resources.
     */
    fun wrapContext(context: Context): Context {
        val locale = LocalePreferences.getLocaleOrDefault(context, LocalePreferences.getDefaultLocale(context))
        val size = LocalePreferences.getDefaultFontSize(context)
        val configuration: Configuration = context.resources.configuration
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            configuration.setLocale(locale)
            val locales = LocaleList(locale)
            // On O and later the process-wide default LocaleList is replaced as well.
            LocaleList.setDefault(locales)
            configuration.setLocales(locales)
            configuration.fontScale = size
            return context.createConfigurationContext(configuration)
        } else {

            configuration.setLocale(locale);
            configuration.fontScale = size
            return context.createConfigurationContext(configuration);


        }

    }

    fun wrapApplicationContext(applicationContext: Context): Context {
        // Below O the context is wrapped by ContextLocaleHelper; from O on it is returned
        // unchanged.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) applicationContext else ContextLocaleHelper.wrapContext(applicationContext)
    }

    fun wrapResources(resources: Resources): Resources {
        // Reads the current font size key, not the default one that wrapContext uses; it is 1f
        // when unset.
        val locale = LocalePreferences.getCurrentLocale(this.activity)
        val size = LocalePreferences.getFontSize(this.activity)
        val configuration = resources.configuration
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            configuration.setLocale(locale)
            val locales = LocaleList(locale)
            LocaleList.setDefault(locales)
            configuration.setLocales(locales)
            configuration.fontScale = size
            activity.createConfigurationContext(configuration);


        } else {

            configuration.locale = locale;
            configuration.fontScale = size
            configuration.setLayoutDirection(locale)
            // Before O the passed Resources are updated in place, including a layout direction
            // taken from the locale.
            resources.updateConfiguration(configuration, resources.displayMetrics)


        }
        val displayMetrics= resources.displayMetrics
    // The returned Resources combine the activity's assets with the adjusted configuration.
    return    Resources(this.activity.assets, displayMetrics, configuration)
    }

    fun forgetActivity(activity: Activity) {
        this.localeCache.remove(activity.toString())
    }

    fun checkLocaleChange() {
        this.applyLocaleChange()
    }

    fun restartActivity() {
        // Relaunches with the activity's own intent plus a "setting" extra; both
        // overridePendingTransition(0, 0) calls and FLAG_ACTIVITY_NO_ANIMATION suppress the
        // transition animations.
        val i = activity.intent
        i.putExtra("setting", "setting")
        activity.overridePendingTransition(0, 0)
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.finish()
        activity.overridePendingTransition(0, 0)
        activity.startActivity(i)

    }




    fun setFontScale(size: Float) {

        // Restarts even when the size is unchanged.
        LocalePreferences.setFontSize(this.activity, size)
        this.recreateActivity()
    }

    fun setLanguage(context: Context, newLanguage: String) {
        // Builds a language-only locale, so a stored "zh_TW" differs from "zh" and triggers a
        // restart.
        this.setLocaleIfDifferent(context, Locale(newLanguage))
    }
}
