/*
 * The shared runner from getInstance owns one background thread and a main-thread Handler.
 * executeCallable runs the work on that thread and posts the result back through the Handler.
 */
package com.veltetra.brainhq.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a callable on a background thread and hands its result to a callback on the main thread.
 */
public class TaskRunner {
    public interface OnCompletedCallback<R> {
        void onComplete(R result);
    }

    private static TaskRunner instance;
    /**
     * There is one thread, so queued callables run one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    // A shut-down runner is replaced, so callers always get one that runs.
    public static synchronized TaskRunner getInstance() {
        if (instance == null || instance.executor.isShutdown()) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public <R> void executeCallable(Callable<R> callable, OnCompletedCallback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                // A failing callable is logged, and the callback still runs with null.
                Logs.c("bhq:TaskRunner", e.toString());
            }
            final R r = result;
            handler.post(() -> callback.onComplete(r));
        });
    }

    public void shutdownService() {
        // Once this runner is shut down, getInstance creates a new one in its place.
        executor.shutdown();
    }
}
