/*
 * Checked exception raised inside JsBridge when no handler is registered for a message's action.
 */
package app.bridge;

public class HandlerNotFoundException extends Exception {}
