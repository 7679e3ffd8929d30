/*
 * Five log levels, declared in order from debug through error to none.
 */
package app.common;

/**
 * 日志级别
 */
public enum LogLevel {
    LevelDebug,

    LevelInfo,

    LevelWarning,

    LevelError,

    /**
     * 无日志输出
     */
    LevelNone
}
