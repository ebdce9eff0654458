/*
 * Contract for a continuation resumed with a token and a result.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

internal interface Resumable<R> {

    val context: CoroutineContext

    fun tryResume(token: Any?, result: Any?): Boolean
    fun completeResume(result: Any?)
}
