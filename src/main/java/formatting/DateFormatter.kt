/*
 * Turns an optional date into text, building a new SimpleDateFormat on each call so no formatter
 * instance is reused between calls.
 */
package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /**
     * The date in the given pattern and locale; an empty string for no date.
     */
    fun format(date: Date?, pattern: String, locale: Locale): String =
        date?.let { SimpleDateFormat(pattern, locale).format(it) } ?: ""
}
