/*
 * Turns each message Logger hands it into one android.util.Log line under the LogConfig's tag.
 * Depending on the config, it first adds the current thread's name and a slice of the call stack.
 * Logger calls isLoggable first and log only if that returns true.
 */
package app.log;

import android.util.Log;

/**
 * Writes the messages that it finds loggable to android.util.Log, under its config's tag.
 */
public class LogAdapter {
    private final LogConfig config;

    public LogAdapter(LogConfig config) {
        this.config = config;
    }

    /**
     * Accepts every priority and tag, so Logger passes every message to this adapter.
     */
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    void log(int priority, String message) {
        StringBuilder text = new StringBuilder();
        if (config.showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // A methodCount of 0, the builder's default, writes no frames.
        if (config.methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            int first = 0;
            // Skips the frames of app.log classes, this adapter and Logger, so counting starts at
            // the first caller outside logging. methodOffset then passes over that many more. For
            // example, offset 1 with count 2 writes the second and third outside frames, and the
            // loop stops early if the stack runs out.
            while (first < trace.length && trace[first].getClassName().startsWith("app.log.")) {
                first++;
            }
            first += config.methodOffset;
            for (int i = first; i < first + config.methodCount && i < trace.length; i++) {
                text.append(trace[i]).append('\n');
            }
        }
        Log.println(priority, config.tag, text.append(message).toString());
    }
}
