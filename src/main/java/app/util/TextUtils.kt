/*
 * Small text and EditText helpers: tolerant float parsing, a length input filter, blank checks, an
 * MD5 hex digest, HTML and toast display, and two-decimal formatting.
 */
package app.util

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import app.filters.LengthInputFilter
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.util.regex.PatternSyntaxException

/**
 * Trims before parsing; toFloat throws NumberFormatException, an IllegalArgumentException, so
 * "abc" gives 0f while " 2.5 " gives 2.5f.
 */
fun parseFloatOrZero(input: String): Float {
  return try {
    input.trim().toFloat()
  } catch (e: java.lang.IllegalArgumentException) {
    0f
  } catch (e: IOException) {
    0f
  }
}

fun EditText.getFloatValue(): Float {
  return parseFloatOrZero(text.toString())
}

/**
 * Replaces any existing filters with a single LengthInputFilter built from start and end.
 */
fun EditText.setInputFilter(start: Int, end: Int) {
  try {
    filters = arrayOf<InputFilter>(LengthInputFilter(start, end))
  } catch (e: PatternSyntaxException) {
  }
}

fun EditText.isBlankText(): Boolean {
  return text.toString().trim().isEmpty()
}

/**
 * BigInteger drops leading zeros in its hex form, so padStart restores the full 32 hex characters.
 */
fun String.md5(): String? {
  val digest = MessageDigest.getInstance("MD5")
  val digestBytes = digest.digest(this.toByteArray(Charsets.UTF_8))
  return BigInteger(1, digestBytes).toString(16).padStart(32, '0')
}

fun TextView.setHtmlText(text: String) {
  this.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
}

fun String.showToast(context: Context) {
  Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}

/**
 * A weight with two decimals, e.g. 2250.5 gives "2250.50".
 */
fun Float.format(): String = String.format(java.util.Locale.ENGLISH, "%.2f", this)
