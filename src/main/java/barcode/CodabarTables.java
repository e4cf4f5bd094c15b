/*
 * Holds Codabar constants: the alphabet, the start/stop letters and an empty int array. It also
 * provides a membership helper for char arrays.
 */
package barcode;

public final class CodabarTables extends IdSource{

  public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

  public static final int[] EMPTY_INTS = {};


  public static final char[] START_STOP_CHARS = {'A', 'B', 'C', 'D'};


  /**
   * A null array yields false. Otherwise it scans linearly, so contains(START_STOP_CHARS, 'C')
   * returns true.
   */
  public static boolean contains(char[] chars, char candidate) {
    if (chars != null) {
      for (char ch : chars) {
        if (ch == candidate) {
          return true;
        }
      }
    }
    return false;
  }

  
}
