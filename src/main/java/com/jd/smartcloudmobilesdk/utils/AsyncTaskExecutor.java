/*
 * Runs submitted Runnables on one shared static thread pool sized from the processor count. Every
 * caller shares its threads and its bounded queue through execute.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskExecutor {
        
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 9 core threads and 17 at most. ThreadPoolExecutor only adds
     * threads past the core count once the 128-slot queue is full, and those extra threads end
     * after 1 second idle.
     */
    private static final int corePoolSize = CPU_COUNT * 2 + 1;
    private static final int maximumPoolSize = CPU_COUNT * 4 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // The atomic counter keeps names unique, as AsyncTask #1, #2 and so on, even when
            // threads are created concurrently.
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };
    
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
	//  当线程池数量达到最大容量时，采用丢弃最老任务的策略
    private static final Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS,
            workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    
    public static void execute(Runnable runnable) {
    	executor.execute(runnable);
    }
}
