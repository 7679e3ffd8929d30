/*
 * Turns a long id into a string by delegating to BitPacker with a shared one-element array.
 */
package app.codec;

public class IdCodec {

    private static final String[] padding = new String[1];
    static {
        padding[0] = "";
    }

    public static String encode(long id) {
        return BitPacker.decode(id, padding);
    }

}
