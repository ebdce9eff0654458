/*
 * Overrides the reflective lookup by calling Throwable.addSuppressed directly.
 */
package app.util2

open class Jdk7ThrowableSuppressor : SuppressHandler() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) =
        cause.addSuppressed(exception)
}
