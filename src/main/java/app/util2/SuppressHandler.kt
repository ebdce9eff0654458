/*
 * Attaches suppressed exceptions to a Throwable through a reflectively found addSuppressed method.
 * If that method is not found, the safe call makes addSuppressed do nothing. Subclasses can
 * override it to call the API directly, as Jdk7ThrowableSuppressor does. createFallback supplies a
 * DefaultSuppressionAdapter.
 */
package app.util2

import app.adapters.DefaultSuppressionAdapter
import app.adapters.SuppressionAdapter
import java.lang.reflect.Method

open class SuppressHandler {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createFallback(): SuppressionAdapter = DefaultSuppressionAdapter()

    // Looked up reflectively; each stays null where Throwable lacks the method.
    private object SuppressMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            // The match requires exactly one parameter, of type Throwable. getSuppressed below is
            // matched by name alone.
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed"
                        && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
