package app.io

import java.io.File

/**
 * Describes this file, optionally followed by a target file and a message.
 * @param target optional file that the operation targets.
 * @param message optional message describing the state of the operation.
 */
fun File.describe(target : File? = null, message : String? = null) = buildDescription(this, target, message)

/**
 * Builds a string from the file, the optional target file and the optional message.
 */
private fun buildDescription(file: File, target: File? = null, message: String? = null): String {
    // For example "a.txt" with target "b.txt" and message "done" gives "a.txt -> b.txt: done".
    val sb = StringBuilder(file.toString())
    // Target comes before the message, so the arrow always precedes the colon.
    target?.let { sb.append(" -> $target") }
    message?.let { sb.append(": $message") }

    return sb.toString()
}
