/*
 * Finds the last value an arithmetic progression actually reaches, which can fall short of end
 * when step does not divide the distance. Int and Long overloads share the same logic. Worked
 * examples: start 0, end 10, step 3 gives 10 minus 1, which is 9. Start 10, end 0, step -3 gives 0
 * plus 1, which is 1.
 */
package app.util2

// Last element reached when stepping from start towards end by step.
public fun lastElement(start: Int, end: Int, step: Int): Int = when {
    // With start already at or past end, end itself is returned.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

public fun lastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

private fun differenceModulo(minuend: Int, subtrahend: Int, modulus: Int): Int {
    // Each operand is reduced before subtracting, so the difference stays within ±modulus and
    // cannot overflow the way end minus start could.
    return mod(mod(minuend, modulus) - mod(subtrahend, modulus), modulus)
}

private fun differenceModulo(minuend: Long, subtrahend: Long, modulus: Long): Long {
    return mod(mod(minuend, modulus) - mod(subtrahend, modulus), modulus)
}

private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // Makes the remainder non-negative. Example: -7 % 3 is -1, so the function returns 2.
    return if (mod >= 0) mod else mod + b
}

private fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
