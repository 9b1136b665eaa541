package org.json;

/**
 * Thrown for a JSON syntax error or a missing value.
 */
public class JSONException extends RuntimeException {

  /**
   * Constructor.
   *
   * @param message The message.
   */
  public JSONException(String message) {
    // Unchecked, so the parsers declare no throws.
    super(message);
  }
}
