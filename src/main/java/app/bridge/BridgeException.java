/*
 * Checked exception from handlers; JsBridge rethrows it to its caller unchanged.
 */
package app.bridge;

public class BridgeException extends Exception {}
