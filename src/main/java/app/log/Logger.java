/*
 * Static logging front end. Each public method picks an android.util.Log priority and calls print.
 * print adds the optional tag and the throwable's stack trace to the message, then hands the text
 * to every added LogAdapter that accepts it. Adapters are registered through addAdapter, and with
 * none added, messages go nowhere.
 */
package app.log;

import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.LogLevel;

/**
 * The program's one logger: each message goes to every added adapter that finds it loggable.
 */
public final class Logger {
    /**
     * Copy-on-write, so an adapter can be added while another thread is looping over the list in
     * print without a ConcurrentModificationException.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    /**
     * Names the part of the program that a message comes from.
     */
    public static final class Tag {
        final String name;

        public Tag(String name) {
            this.name = name;
        }
    }

    private Logger() {
    }

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void d(Throwable throwable, String message) {
        print(Log.DEBUG, null, message, throwable);
    }

    public static void logError(Throwable throwable, String message) {
        print(Log.ERROR, null, message, throwable);
    }

    /**
     * Formats with Locale.US, so numbers read the same whatever the device locale. A format that
     * doesn't match its args throws before any adapter is reached.
     */
    public static void info(String format, Object... args) {
        print(Log.INFO, null, String.format(Locale.US, format, args), null);
    }

    public static void error(String message, Throwable throwable) {
        print(Log.ERROR, null, message, throwable);
    }

    public static void log(Tag tag, String message) {
        print(Log.DEBUG, tag.name, message, null);
    }

    public static void log(LogLevel level, String message) {
        switch (level) {
            case LevelDebug:
                print(Log.DEBUG, null, message, null);
                break;
            case LevelInfo:
                print(Log.INFO, null, message, null);
                break;
            case LevelWarning:
                print(Log.WARN, null, message, null);
                break;
            case LevelError:
                print(Log.ERROR, null, message, null);
                break;
            // Levels not listed above produce no output.
            default:
                break;
        }
    }

    private static void print(int priority, String tag, String message, Throwable throwable) {
        // For example, tag "Net" and message "up" give "Net: up". Adapters still receive the bare
        // tag for isLoggable.
        String text = tag == null ? message : tag + ": " + message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, text);
            }
        }
    }
}
