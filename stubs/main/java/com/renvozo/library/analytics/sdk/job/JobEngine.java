// Stand-in for the maker's analytics SDK job scheduler: one background thread.
package com.renvozo.library.analytics.sdk.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobEngine {
    private static final JobEngine SCHEDULER = new JobEngine();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static JobEngine scheduler() {
        return SCHEDULER;
    }

    public void post(Runnable job) {
        executor.execute(job);
    }
}
