/*
 * Maps a numeric id to its string through BitPacker.decode, with this class's one-entry table.
 */
package app.codec;

public class InitStringDecoder {
  private static final String[] table = new String[1];
  static {
    table[0] = "";
  }

  public static String decode(long value) {
    return BitPacker.decode(value, table);
  }
}
