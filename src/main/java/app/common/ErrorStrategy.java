/*
 * Defines two constants naming how a message that fails processing is handled.
 */
package app.common;

/**
 * 消息处理发生错误时的处理策略
 */
public enum ErrorStrategy {
    /**
     * 丢弃消息
     */
    OnErrorDiscard,

    OnErrorRecover
}
