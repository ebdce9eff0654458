/*
 * Holds the two-decimal amount pattern, which several accessor names all return, along with the
 * offered locales and an ASCII-only reference check.
 */
package app.format

import java.util.Locale

/**
 * The one format of money amounts (two decimals), the languages the app offers, and the check that
 * a typed reference holds letters and digits only.
 */
object AmountFormat {
    /**
     * Formatting 3.1 gives 3.10. Without an explicit Locale, the default locale's decimal
     * separator is used.
     */
    const val AMOUNT_FORMAT_PATTERN = "%.2f"

    /** Position 0 is English and 1 is Chinese; the appearance screen picks by position. */
    val SUPPORTED_LANGUAGE_LOCALES: List<Locale> = listOf(Locale.ENGLISH, Locale.CHINESE)

    /**
     * Only ASCII letters and digits match, and the * lets an empty text pass.
     */
    private val plainText = Regex("[A-Za-z0-9]*")

    fun getInstance(): AmountFormat = this

    fun pattern(): String = AMOUNT_FORMAT_PATTERN

    fun getPattern(): String = AMOUNT_FORMAT_PATTERN

    fun amountFormat(): String = AMOUNT_FORMAT_PATTERN

    fun amountPattern(): String = AMOUNT_FORMAT_PATTERN

    fun decimalPattern(): String = AMOUNT_FORMAT_PATTERN

    /** False when the text holds a space or any sign other than a letter or digit. */
    fun isValid(text: String): Boolean = plainText.matches(text)
}
