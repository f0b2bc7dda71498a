package com.ralvovan.phoneface.common.executor;

import android.os.AsyncTask;

/**
 * Builds the executor the capture code runs its tasks through: tasks run in parallel on
 * AsyncTask's thread pool, so a long countdown does not hold up other tasks.
 */
public final class AsyncTaskExecManager {

    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @Override
            public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            }
        };
    }
}
