package app.bridge;

/**
 * Checked rejection of a request by a handler, mapped to response code -2.
 */
public class InvalidRequestException extends Exception {}
