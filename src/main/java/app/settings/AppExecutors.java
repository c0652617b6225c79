/*
 * Lazily creates one process-wide AppExecutors with double-checked locking and hands out its disk
 * executor, so all callers share the same thread and queue.
 */
package app.settings;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared executor for disk work (listing folders, reading and copying files), so this work
 * stays off the main thread. Its single thread runs the queued tasks one after another.
 */
public final class AppExecutors {
    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block.
     */
    private static volatile AppExecutors instance;

    private final ExecutorService diskIO;

    private AppExecutors() {
        this.diskIO = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "disk-io");
            // A daemon thread does not keep the process alive once the app's own threads end.
            thread.setDaemon(true);
            return thread;
        });
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                // This second check is needed because another thread may have created the instance
                // while this one waited for the lock.
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
