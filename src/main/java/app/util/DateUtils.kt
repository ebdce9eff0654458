package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.epochDay(): Long {
  return epochDayInZone(TimeZone.getDefault())
}

fun Date.epochDayInZone(timeZone: TimeZone): Long {
  // Raw offset ignores daylight saving. Example: time 0 in UTC+8 gives (0 + 28800000) / 86400000 =
  // 0.
  return (time + timeZone.rawOffset) / 86400_000 // (Milliseconds one day)
}

/** Reads [text] in [pattern]; null when it does not parse. */
object DateUtils {
  fun parseDate(text: String, pattern: String, locale: Locale): Date? =
    try {
      SimpleDateFormat(pattern, locale).parse(text)
    } catch (e: ParseException) {
      null
    }
}
