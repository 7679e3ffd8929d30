/*
 * Decodes a long through BitPacker, sharing one static single-slot array across every call.
 */
package app.codec;

public class LongKeyDecoderK {

    private static final String[] cache = new String[1];
    static{
        cache[0] = "";
    }
    public static String decode(long value) {
        return BitPacker.decode(value, cache);
    }
}
