/*
 * Passes a long value and a shared one-entry string table to BitPacker.decode.
 */
package app.codec;

public class StringLookup {
    private static final String[] table = new String[1];

    static {
        table[0] = "";
    }

    public static String lookup(long value) {
        return BitPacker.decode(value, table);
    }
}
