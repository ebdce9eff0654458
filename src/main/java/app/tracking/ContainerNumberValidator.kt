/*
 * Checks an 11-character container number: four letters, then digits, then a check digit. The
 * check digit is recomputed from the first ten characters and compared with the last one. Any
 * other length, a non-letter in indices 0 to 3, a non-digit in indices 4 to 9 or a wrong check
 * digit gives false. Letter weights come from letterValues.
 */
package app.tracking

import java.util.HashMap
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

object ContainerNumberValidator {

    fun isValidContainerNumber(containerNumber: String): Boolean {
        if ( containerNumber.length < 11 ) {
            return false
        }

        if ( containerNumber.length == 11 )
        {
            val regExWords = Regex( "^[A-Za-z]+$" )
            if ( !regExWords.matches( containerNumber.substring( 0, 4 ) ) ) {
                return false
            }

            val regExNums = Regex( "^[0-9]+$" )
            if ( !regExNums.matches( containerNumber.substring( 4, 6 ) ) ) {
                return false
            }

            // the last character is the check digit
            val checkSum = containerNumber.last().toString()
            val correctCheckSum: String = checkSum

            var indexNumber = 0
            var cumulativeSum = 0
            // each character's value is weighted by 2 to the power of its position
            for ( i in 0..containerNumber.length - 2 ) {
                // Indices 0 to 3 are upper-cased and looked up in letterValues. A key missing from
                // the map makes !! throw, and the catch turns that into false.
                if ( i < 4 ) {
                    try {
                        val v = Character.toUpperCase( containerNumber[ i ] )
                        indexNumber = letterValues[v.toString()]!!
                        cumulativeSum += indexNumber * 2.0.pow(i.toDouble()).toInt()
                    } catch ( e: NullPointerException ) {
                        return false
                    }
                }
                else {
                    // Indices 4 to 9 must each parse as one digit, or the catch returns false. The
                    // weights sum to 15 over the letters and 1008 over the digits, so the largest
                    // sum is 38×15 + 9×1008 = 9642, well inside Int.
                    try {
                        val v = containerNumber[ i ].toString()
                        indexNumber = v.toInt()
                        cumulativeSum += indexNumber * 2.0.pow(i.toDouble()).toInt()
                    } catch ( e: NumberFormatException ) {
                        return false
                    }
                }
            }

            // Takes the sum modulo 11, then modulo 10, so a remainder of 10 becomes 0. For
            // example, a sum of 6000 gives 6000 − 545×11 = 5, so the last character must be "5".
            val strCorrectCheckNum = (cumulativeSum.toDouble() - (floor(( cumulativeSum / 11 ).toDouble()) * 11)) % 10
            val correctCheckNum = strCorrectCheckNum.roundToInt()
            val actualCheckNum = correctCheckSum.toString()

            // Compared as strings, so a last character that is not a digit never matches.
            return actualCheckNum == correctCheckNum.toString()
        }

        return false
    }

    private val letterValues: HashMap<String, Int> = hashMapOf(
        "A" to 10,
        "B" to 12,
        "C" to 13,
        "D" to 14,
        "E" to 15,
        "F" to 16,
        "G" to 17,
        "H" to 18,
        "I" to 19,
        "J" to 20,
        "K" to 21,
        "L" to 23,
        "M" to 24,
        "N" to 25,
        "O" to 26,
        "P" to 27,
        "Q" to 28,
        "R" to 29,
        "S" to 30,
        "T" to 31,
        "U" to 32,
        "V" to 34,
        "W" to 35,
        "X" to 36,
        "Y" to 37,
        "Z" to 38
    )
}
