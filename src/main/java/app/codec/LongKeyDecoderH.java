/*
 * Turns a long into a String by handing it to BitPacker with this class's one-element static
 * array.
 */
package app.codec;

public class LongKeyDecoderH {

    private static final String[] cache = new String[1];
    static {
        cache[0] = "";
    }

    public static String decode(long value) {
        return BitPacker.decode(value, cache);
    }
}
