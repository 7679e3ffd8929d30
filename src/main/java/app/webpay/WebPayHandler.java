package app.webpay;

/**
 * The handler of web payments that WebPayPlugin registers; their processing lies outside this
 * program.
 */
public class WebPayHandler {
}
