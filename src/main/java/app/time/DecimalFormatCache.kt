/*
 * Holds four per-thread DecimalFormat slots, each starting empty, and a DEBUG flag set to false.
 */
package app.time

import java.text.DecimalFormat

object DecimalFormatCache {
    private val formatters = Array<ThreadLocal<DecimalFormat>>(4) { ThreadLocal() }

    @JvmStatic
    val DEBUG = false
}
