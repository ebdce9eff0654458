package app.patterns

/**
 * National phone numbers as typed after the calling code, without spaces or a leading zero.
 */
object PhonePatterns {
    /** Singapore mobile numbers: eight digits starting with 8 or 9. */
    fun singaporePattern() = Regex("[89]\\d{7}")

    /** Indonesian mobile numbers: 8 followed by 8 to 11 digits. */
    fun indonesiaPattern() = Regex("8\\d{8,11}")

    /** Indonesian landlines of the Bali area codes 361 to 368. */
    fun indonesiaAlternatePattern() = Regex("36[1-8]\\d{5,8}")

    /** Malaysian mobile numbers: 1 followed by 8 or 9 digits. */
    fun malaysiaPattern() = Regex("1\\d{8,9}")

    /** Vietnamese mobile numbers: nine digits starting with 3, 5, 7, 8 or 9. */
    fun vietnamPattern() = Regex("[35789]\\d{8}")

    /** Thai mobile numbers: nine digits starting with 6, 8 or 9. */
    fun thailandPattern() = Regex("[689]\\d{8}")
}
