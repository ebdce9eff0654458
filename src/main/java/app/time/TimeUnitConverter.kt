package app.time

public object TimeUnitConverter {
    @JvmStatic
    fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        val converted = targetUnit.d().convert(value, sourceUnit.d())

        return converted
    }

    /**
     * Makes the same call as convertDuration, so both always return identical results.
     */
    @JvmStatic
    fun convertDurationSaturated(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        val converted = targetUnit.d().convert(value, sourceUnit.d())

        return converted
    }
}
