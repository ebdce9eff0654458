/*
 * Builds Android Handlers that can be asynchronous, and uses one on the main Looper to create a
 * shared main-thread dispatcher. On API 28 and up the public createAsync factory is reached by
 * reflection. Below that, a hidden three-argument constructor is tried, and a plain Handler is the
 * fallback.
 */
package app.coroutine

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainDispatcherHolder {
    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return when {
            async -> {
                if (Build.VERSION.SDK_INT >= 28) {
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
                } else {
                    // 通过反射调用异步 Handler 构造函数, 找不到时退回普通 Handler
                    val constructor = try {
                        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    } catch (ignored: NoSuchMethodException) {
                        return Handler(looper)
                    }
                    // The hidden constructor takes a Looper, a Callback and the async flag. It is
                    // called with a null callback and true.
                    constructor.newInstance(looper, null, true)
                }
            }
            else -> Handler(looper)
        }
    }

    /**
     * runCatching turns any exception from the reflection or from HandlerContext into a null
     * dispatcher, so class initialisation does not fail.
     */
    val mainDispatcher: MainDispatcherBase? = runCatching {
        // 也可以用 Handler.createAsync
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    }.getOrDefault(null)
}
