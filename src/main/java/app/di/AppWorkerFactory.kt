/*
 * Receives the class-to-factory map at construction. For each request it scans the map for the
 * entry whose class name matches, takes the child factory from that entry's Provider and asks it
 * for the worker.
 */
package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider

/**
 * WorkManager's factory: a worker class with a ChildWorkerFactory is created through it; for any
 * other class it returns null, so WorkManager falls back to its default.
 */
class AppWorkerFactory @Inject constructor(
    private val workerFactories: @JvmSuppressWildcards Map<Class<out ListenableWorker>, Provider<ChildWorkerFactory>>
) : WorkerFactory() {
    /**
     * The comparison uses Class.name, the binary name WorkManager passes in, so a key must be the
     * exact worker class and not a superclass.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        workerFactories.entries.firstOrNull { it.key.name == workerClassName }
            ?.value?.get()?.createWorker(appContext, workerParameters)
}
