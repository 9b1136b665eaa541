package ro.sync.basic.util;

/**
 * Stand-in for the number parser of the ro.sync.basic.util library, which is not available:
 * only the member this project calls.
 */
public final class NumberParserUtil {

  /**
   * Construct.
   */
  private NumberParserUtil() {
  }

  /**
   * Parses an integer in the given radix.
   *
   * @param value The text.
   * @param radix The radix.
   * @return The integer.
   * @throws NumberFormatException When the text is not an integer in that radix.
   */
  public static int parseInt(String value, int radix) throws NumberFormatException {
    try {
      return Integer.parseInt(value, radix);
    } catch (java.lang.NumberFormatException e) {
      throw new NumberFormatException(e.getMessage());
    }
  }
}
