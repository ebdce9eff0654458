/*
 * Stores locale and font-size settings in one private SharedPreferences file. It keeps a "current"
 * pair, read and written by ActivityLocaleHelper, and a "default" pair, written by LocaleManager.
 * Locales are saved as Locale.toString() and parsed back by splitting on underscores, which
 * accepts only one or two parts. A missing float reads as 1f, a missing current locale as null and
 * a missing default locale as English. Writes use apply(), so later reads in the same process see
 * them at once while the disk write happens in the background.
 */
package app.tracking

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

internal object LocalePreferences {
    private const val PREFS_NAME = "PERFERENCE_SETTINGS"
    private const val CURRENT_LANGUAGE_KEY = "KEY_CUR_LANGUAGE"
    private const val FONT_SIZE_KEY = "EY_CUR_FONT_SIZE"
    private const val DEFAULT_LANGUAGE_KEY = "KEY_DEFAULT_LANGUAGE"
    private const val DEFAULT_FONT_SIZE_KEY = "KEY_DEFAULT_FONT_SIZE"

    private fun putString2(context: Context, key: String, value: String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(key, value).apply()
    }

    private fun putFloat2(context: Context, key: String, value: Float) {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putFloat(key, value).apply()
    }

    private fun getString2(context: Context, key: String): String? {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(key, null)
    }


    private fun getFloat2(context: Context, key: String): Float {
        val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getFloat(key, 1f)
    }


    /**
     * Reads the per-activity size key, which is separate from DEFAULT_FONT_SIZE_KEY.
     */
    @JvmStatic
    fun getFontSize(context: Context): Float {
        return getFloat2(context, FONT_SIZE_KEY)
    }

    @JvmStatic
    fun getCurrentLocale(context: Context): Locale? {
        var locale: Locale? = null
        val localeString: String? = getString2(context, CURRENT_LANGUAGE_KEY)
        if (localeString != null) {
            // For example, "zh_TW" gives Locale("zh", "TW"), while a three-part form such as one
            // carrying a variant yields null here.
            val localeParts = localeString.split("_")
            locale = when (localeParts.size) {
                1 -> Locale(localeParts[0]) // Language only
                2 -> Locale(localeParts[0], localeParts[1]) // Language and country
                else -> null // Invalid format
            }
        }
        if (locale != null) {
            return locale
        } else {
            return null
        }
    }


    @JvmStatic
    fun getDefaultFontSize(context: Context): Float {
        return getFloat2(context, DEFAULT_FONT_SIZE_KEY)
    }

    @JvmStatic
    fun getDefaultLocale(context: Context): Locale {
        var locale: Locale? = null;
        val localeString = getString2(context, DEFAULT_LANGUAGE_KEY)
        if (localeString != null) {
            val localeParts = localeString.split("_")
            // Unlike getCurrentLocale, a value that cannot be parsed falls back to English instead
            // of null.
            locale = when (localeParts.size) {
                1 -> Locale(localeParts[0]) // Language only
                2 -> Locale(localeParts[0], localeParts[1]) // Language and country
                else -> Locale.ENGLISH  // Fallback
            }

        }
        if (locale != null) {
            return locale
        } else {
            return Locale.ENGLISH  // Fallback
        }
    }

    @JvmStatic
    fun setDefaultFontSize(context: Context, size: Float) {
        putFloat2(context, DEFAULT_FONT_SIZE_KEY, size)
    }


    @JvmStatic
    fun setFontSize(context: Context, size: Float) {
        putFloat2(context, FONT_SIZE_KEY, size)
    }

    @JvmStatic
    fun setCurrentLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale); // This sets the default locale
        val localeString = locale.toString() // Store the full locale identifier (e.g., "zh_CN")
        putString2(context, CURRENT_LANGUAGE_KEY, localeString)
    }

    /**
     * Unlike setCurrentLocale, this leaves the JVM default locale unchanged.
     */
    @JvmStatic
    fun setDefaultLocale(context: Context, locale: Locale) {
        val localeString = locale.toString() // Store the full locale identifier
        putString2(context, DEFAULT_LANGUAGE_KEY, localeString)
    }

    /**
     * Reading has a side effect the first time it runs: when no current locale is stored,
     * setCurrentLocale both saves default and makes it the JVM default. Later calls then return
     * the stored value without consulting default.
     */
    fun getLocaleOrDefault(context: Context, default: Locale): Locale {
        // Attempt to get the current locale from SharedPreferences
        val currentLocale = getCurrentLocale(context)

        return if (currentLocale != null) {
            // Use the current locale from SharedPreferences
            currentLocale
        } else {
            // Use the default locale and save it to SharedPreferences
            setCurrentLocale(context, default)
            default
        }
    }
}
