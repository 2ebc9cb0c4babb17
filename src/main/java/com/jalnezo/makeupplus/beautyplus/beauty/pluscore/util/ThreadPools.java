/*
 * Creates one shared executor on first use, with double-checked locking on the volatile field,
 * then reuses it for every execute call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's shared background executor. */
public class ThreadPools {
    /**
     * Clamped to 2..4: one processor gives 2, and eight give 4.
     */
    private static final int CORE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPools.class) {
                if (executor == null) {
                    // The queue is unbounded, so the pool never grows past CORE threads, and tasks
                    // wait in the queue rather than being rejected.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE, CORE, 30L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        private final AtomicInteger count = new AtomicInteger();

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "ThreadPools-" + count.incrementAndGet());
                            // Priority 4, one below normal.
                            thread.setPriority(Thread.NORM_PRIORITY - 1);
                            return thread;
                        }
                    });
                    // Idle threads, core ones included, end after 30 seconds and are created again
                    // on demand.
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
