/*
 * A Kotlin object holding one single-thread executor. Each call queues the lambda, so tasks never
 * overlap and run in the order they were submitted.
 */
package app.settings

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs short tasks off the main thread, one after another, on a single daemon thread.
 */
object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackgroundExecutor").apply { isDaemon = true }
    }

    @JvmStatic
    fun executeInBackground(runnable: () -> Unit) {
        executor.execute { runnable() }
    }
}
