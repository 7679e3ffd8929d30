package app.codec;

/**
 * Stand-in for the string-hiding runtime: it decodes nothing. Each hidden string is answered with
 * the token {"id":ID}, ID being the id in decimal; the token names the id, is distinct for each id,
 * and is a JSON object text, so the hidden strings that are parsed as JSON still parse.
 */
public final class BitPacker {
    public static String decode(long id, String[] table) {
        return "{\"id\":" + id + "}";
    }
}
