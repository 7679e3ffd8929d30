/*
 * Holds a single compile-time constant drawable resource id.
 */
package app.resource;

public final class DrawableIds {
    public static final int iconResId = 2131231194;
}
