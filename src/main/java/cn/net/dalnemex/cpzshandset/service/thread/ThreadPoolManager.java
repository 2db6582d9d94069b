/*
 * Lazily creates one thread pool for the whole process and hands the same instance to every
 * caller.
 */
package cn.net.dalnemex.cpzshandset.service.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description：线程池管理器
 */

public class ThreadPoolManager {
    private static final int DEFAULT_CORE_POOL_SIZE = 5; // 维护基本线程数
    private static final int DEFAULT_MAXIMUM_POOL_SIZE = 10; // 维护最大线程数
    private static final int DEFAULT_KEEP_ALIVE_TIME = 0; // 非核心线程闲置超时回收时间
    private static ThreadPoolExecutor threadPool;
    private static int count = 0;



    /**
     * Synchronized so that two callers arriving first cannot both create a pool.
     */
    public static synchronized ThreadPoolExecutor getThreadPool() {
        if (threadPool == null) {

            // The pool keeps 5 core threads, grows to at most 10 and queues up to 3 tasks. When
            // all 10 threads are busy and the queue is full, CallerRunsPolicy runs the task on the
            // submitting thread. A keep-alive of 0 seconds drops the extra threads as soon as they
            // go idle.
            threadPool = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE,
                    DEFAULT_MAXIMUM_POOL_SIZE, DEFAULT_KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(3),
                    new ThreadPoolExecutor.CallerRunsPolicy());
            count++;
        }
        return threadPool;
    }

}
