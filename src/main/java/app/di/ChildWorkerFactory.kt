/*
 * createWorker receives WorkManager's context and parameters as they arrive and must return a
 * non-null worker.
 */
package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Creates one worker class with its injected dependencies; AppWorkerFactory picks it by class.
 */
interface ChildWorkerFactory {
    fun createWorker(context: Context, params: WorkerParameters): ListenableWorker
}
