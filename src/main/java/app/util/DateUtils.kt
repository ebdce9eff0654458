package app.util

import java.util.Date
import java.util.TimeZone

fun Date.epochDay(): Long {
  return epochDayInZone(TimeZone.getDefault())
}

fun Date.epochDayInZone(timeZone: TimeZone): Long {
  // Raw offset ignores daylight saving. Example: time 0 in UTC+8 gives (0 + 28800000) / 86400000 =
  // 0.
  return (time + timeZone.rawOffset) / 86400_000 // (Milliseconds one day)
}
