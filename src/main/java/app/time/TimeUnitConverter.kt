/*
 * Both methods delegate to TimeUnit.convert. Finer-to-coarser results truncate (1500 ms gives 1
 * second), and coarser-to-finer results that overflow saturate at Long.MIN_VALUE or
 * Long.MAX_VALUE.
 */
package app.time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

public object TimeUnitConverter {
    @JvmStatic
    fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        val converted = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

        return converted
    }

    @JvmStatic
    fun convertDurationSaturated(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        val converted = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

        return converted
    }
}
