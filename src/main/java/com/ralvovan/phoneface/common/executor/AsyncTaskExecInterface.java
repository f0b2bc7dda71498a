/*
 * Abstracts how an AsyncTask is started with its typed arguments.
 */
package com.ralvovan.phoneface.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

    public <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
