/*
 * Holds a single compile-time int constant, resId, for other classes to read.
 */
package app.res;

public final class AppResources {
    public static final int resId = 2131231191;
}
