/*
 * Holds three drawable resource ids as compile-time int constants.
 */
package app.resources;

public final class DrawableIds {
    public final static int iconDefault  = 0x7f0800c0;

    public final static int iconAlt = 0x7f08017e;

    public final static int iconBanner = 0x7f0801dc;
}
