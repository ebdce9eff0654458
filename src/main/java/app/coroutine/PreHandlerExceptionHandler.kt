/*
 * A coroutine exception handler that, only on API 26 and 27, passes each exception to the
 * platform's uncaught-exception pre-handler. It finds that handler through a reflected static
 * Thread getter and caches the lookup. On all other versions handleException does nothing.
 */
package app.coroutine

import android.annotation.SuppressLint
import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

@SuppressLint("PrivateApi", "ObsoleteSdkInt")
internal class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    @SuppressLint("PrivateApi")
    @Volatile
    private var preHandler: Any? = this

    @Suppress("detekt")
    private fun findPreHandler(): Method? {
        val curPreHandler = preHandler
        return when {
            curPreHandler !== this -> curPreHandler as Method?
            else -> {
                val ret: Method? = try {
                    val candidate = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                    if (Modifier.isPublic(candidate.modifiers) && Modifier.isStatic(candidate.modifiers)) {
                        candidate
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    null
                }
                preHandler = ret
                ret
            }
        }
    }

    @SuppressLint("BlockedPrivateApi")
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The getter is static, so it is invoked with a null receiver. If the getter is missing or
        // returns no UncaughtExceptionHandler, the exception is dropped.
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            (findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(
                Thread.currentThread(),
                exception
            )
        }
    }
}
