/*
 * An input filter that checks each edit against a digits, optional point, digits pattern.
 */
package app.filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts a decimal number with at most [start] digits before the point and [end] after it.
 */
class LengthInputFilter(private val start: Int, private val end: Int) : InputFilter {
    private val pattern = Regex("\\d{0,$start}(\\.\\d{0,$end})?")

    override fun filter(source: CharSequence, from: Int, to: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Checks the whole text as it would read after the edit, so deletions are checked too.
        // With start 2, deleting the point from 12.3 gives 123, which is refused.
        val result = dest.substring(0, dstart) + source.subSequence(from, to) + dest.substring(dend)
        // null keeps the edit, "" drops it
        return if (pattern.matches(result)) null else ""
    }
}
