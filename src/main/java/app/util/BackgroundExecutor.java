/*
 * Provides one shared thread pool for background work, built once in a static initializer. Its
 * threads come from a factory that names each one with a per-factory pool number and a per-thread
 * counter. The factory also makes every thread non-daemon at normal priority.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static app.codec.StringLookup.lookup;

public class BackgroundExecutor {

    /**
     * core count of running background threads is 5
     * maximum count of running background threads is 200
     */
    public static final Executor executor;

    static {
        int MAX_COUNT = 200;
        int CORE_COUNT = 5;

        // Work beyond 5 core threads is queued first, up to 1024 tasks. Extra threads, up to 200,
        // start only once the queue is full. A task arriving while 200 threads are busy and the
        // queue is full is rejected by AbortPolicy with RejectedExecutionException. Keep-alive is
        // 0 ms, so extra threads end as soon as they go idle.
        executor = new ThreadPoolExecutor(CORE_COUNT, MAX_COUNT, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(1024), new NamedThreadFactory(Thread.NORM_PRIORITY), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * support to specify the priority of new created thread.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final int priority;
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        /**
         * This counter is static, so every factory created takes the next pool number, starting at
         * 1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        NamedThreadFactory(int priority) {
            this(priority, null);
        }

        NamedThreadFactory(int priority, String namePrefix) {
            this.priority = priority;
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            this.namePrefix = (namePrefix == null ? lookup(-58550978453960728L) : namePrefix)
                    + lookup(-58551008518731800L) + poolNumber.getAndIncrement();

        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = null;
            try {
                t = new Thread(group, r,
                        namePrefix + lookup(-58551017108666392L) + threadNumber.getAndIncrement(),
                        0);
                // New threads inherit daemon status from the creating thread, so it is cleared
                // explicitly here.
                if (t.isDaemon()) {
                    t.setDaemon(false);
                }
                t.setPriority(priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If thread creation throws, null is handed back to the pool, which then cannot add
            // that worker.
            return t;
        }
    }
}
