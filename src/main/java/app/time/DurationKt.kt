/*
 * Turns Long or Int amounts into packed Longs. The amount is shifted left one bit, the low bit is
 * set to 0 or 1, and the result goes through a_2.n. The unit-based functions convert through
 * TimeUnitConverter. An f_2 test on the amount then picks either the bit-0 form or a bit-1 form
 * that carries a coarser amount.
 */
package app.time

import cc.f_2
import cc.g_2
import app.time.a_2

private const val NANOS_IN_MILLIS = 1000000L

fun durationOfRawValue(v: Long, bitCode: Int): Long = packRawValue(v, bitCode)

fun durationOfNanosRaw(v: Long): Long = packNanosFlag(v)

fun durationOfMillisRaw(v: Long): Long = packMillisFlag(v)

fun durationOfMicrosRaw(v: Long): Long = packPlainValue(v)

fun durationOfSecondsRaw(v: Long): Long = packSecondsFlag(v)

fun durationOfMinutesRaw(v: Long): Long = scaleMillisToNanos(v)

fun durationOfHoursRaw(v: Long): Long = scaleNanosToMillis(v)

/**
 * For example, value 5 with bit 1 gives 11 before a_2.n.
 */
private fun packRawValue(value: Long, bit: Int): Long = a_2.n((value shl 1) + bit)

private fun packNanosFlag(value: Long): Long = a_2.n((value shl 1) + 1L)

private fun packMillisFlag(value: Long): Long =
    if (f_2(-4611686018426L, 4611686018426L).g(value)) packPlainValue(scaleMillisToNanos(value))
    else packNanosFlag(g_2.g(value, -4611686018427387903L, 4611686018427387903L))

private fun packPlainValue(value: Long): Long = a_2.n(value shl 1)

/**
 * Within the test, the amount is packed unchanged; otherwise it is divided by 1,000,000 and packed
 * with bit 1.
 */
private fun packSecondsFlag(value: Long): Long =
    if (f_2(-4611686018426999999L, 4611686018426999999L).g(value)) packPlainValue(value)
    else packNanosFlag(scaleNanosToMillis(value))

private fun scaleMillisToNanos(value: Long): Long = value * NANOS_IN_MILLIS

private fun scaleNanosToMillis(value: Long): Long = value / NANOS_IN_MILLIS

/**
 * Converts [value] given in [unit] to a packed duration value.
 * Units up to seconds are converted to nanoseconds directly; larger units go through [toDurationFromLong].
 */
fun toDurationFromInt(value: Int, unit: DurationUnit): Long =
    if (unit <= DurationUnit.SECONDS) {
        packPlainValue(TimeUnitConverter.convertDurationSaturated(value.toLong(), unit, DurationUnit.NANOSECONDS))
    } else {
        toDurationFromLong(value.toLong(), unit)
    }

fun toDurationFromLong(value: Long, unit: DurationUnit): Long {
    val nsDuration = DurationUnit.NANOSECONDS
    // The conversion truncates, so for milliseconds this bound is 4611686018426.
    val maxNsInUnit = TimeUnitConverter.convertDurationSaturated(4611686018426999999L, nsDuration, unit)
    return if (f_2(-maxNsInUnit, maxNsInUnit).g(value)) {
        packPlainValue(TimeUnitConverter.convertDurationSaturated(value, unit, nsDuration))
    } else {
        // Out-of-range amounts fall back to milliseconds, are passed with two bounds to g_2.g, and
        // are packed with bit 1.
        packNanosFlag(g_2.g(TimeUnitConverter.convertDuration(value, unit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L))
    }
}
