package ro.sync.basic.util;

/**
 * Stand-in for the checked number format exception of the ro.sync.basic.util library,
 * which is not available.
 */
public class NumberFormatException extends Exception {

  /**
   * Constructor.
   *
   * @param message The message.
   */
  public NumberFormatException(String message) {
    super(message);
  }
}
