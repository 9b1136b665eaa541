package org.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * Reads JSON text one character at a time, counting the line and column of each.
 */
public class JSONTokener {

  /**
   * A JSON integer.
   */
  private static final Pattern INTEGER = Pattern.compile("-?(0|[1-9]\\d*)");

  /**
   * A JSON number.
   */
  private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");

  /**
   * The JSON text.
   */
  private final String text;

  /**
   * The index of the next character.
   */
  private int index;

  /**
   * The line of the last character read, from 1.
   */
  int line = 1;

  /**
   * The column of the last character read, from 1; 0 after a new line.
   */
  int column;

  /**
   * The column before the last new line, for {@link #back()}.
   */
  private int previousColumn;

  /**
   * Constructor.
   *
   * @param text The JSON text.
   */
  public JSONTokener(String text) {
    this.text = text;
  }

  /**
   * Constructor.
   *
   * @param reader The reader of the JSON text, read whole.
   */
  public JSONTokener(Reader reader) {
    // The whole text is read first. The reader is not closed here.
    this(read(reader));
  }

  /**
   * Reads all the text of a reader.
   *
   * @param reader The reader.
   * @return The text.
   */
  private static String read(Reader reader) {
    StringWriter writer = new StringWriter();
    try {
      // Wrapped unchecked so the constructor needs no throws clause.
      reader.transferTo(writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return writer.toString();
  }

  /**
   * Reads the next character.
   *
   * @return The character, 0 at the end of the input.
   */
  char next() {
    // Past the end this gives 0 but still moves the index and column, so back() stays in step. A
    // NUL in the text also reads as the end.
    char c = index < text.length() ? text.charAt(index) : 0;
    index++;
    if (c == '\n') {
      // Only one line width is kept, so back() can cross at most one new line.
      previousColumn = column;
      line++;
      column = 0;
    } else {
      column++;
    }
    return c;
  }

  /**
   * Steps one character back.
   */
  public void back() {
    // Undoes exactly one next(); calling it twice in a row loses the line count.
    index--;
    if (column == 0) {
      line--;
      column = previousColumn;
    } else {
      column--;
    }
  }

  /**
   * Reads the next character that is not whitespace.
   *
   * @return The character, 0 at the end of the input.
   */
  public char nextClean() {
    char c;
    do {
      c = next();
    } while (c != 0 && c <= ' ');
    return c;
  }

  /**
   * Reads a string whose opening quote has been read.
   *
   * @return The string.
   */
  String nextString() {
    StringBuilder sb = new StringBuilder();
    for (char c = next(); c != '"'; c = next()) {
      // A raw line break is an error inside a string, as is the end of the input.
      if (c == 0 || c == '\n' || c == '\r') {
        throw syntaxError("Unterminated string");
      }
      if (c == '\\') {
        c = next();
        String hex = c == 'u' ? "" + next() + next() + next() + next() : null;
        if (hex != null && hex.matches("[0-9A-Fa-f]{4}")) {
          c = (char) Integer.parseInt(hex, 16);
        } else if ("bfnrt".indexOf(c) >= 0) {
          // Maps each letter to the control character at the same position.
          c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
        } else if ("\"\\/".indexOf(c) < 0) {
          throw syntaxError("Illegal escape");
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Reads the next JSON value.
   *
   * @param addLocation Whether objects record the location of their members.
   * @param isForSerialization Whether the JSON is for serialization, where a repeated key replaces the earlier one,
   * not for validation, where it is an error.
   * @return A JSONObject, JSONArray, String, Boolean, Number or {@link JSONObject#NULL}.
   */
  public Object nextValue(boolean addLocation, boolean isForSerialization) {
    char c = nextClean();
    if (c == '"') {
      return nextString();
    }
    if (c == '{' || c == '[') {
      // Put back so the constructor reads and checks its own opening bracket.
      back();
      return c == '{' ? new JSONObject(this, addLocation, isForSerialization)
          : new JSONArray(this, addLocation, isForSerialization);
    }
    StringBuilder sb = new StringBuilder();
    // An unquoted token runs up to whitespace, a delimiter or the end, which reads as 0.
    for (; c > ' ' && ",:]}".indexOf(c) < 0; c = next()) {
      sb.append(c);
    }
    // Leaves the delimiter for the caller's nextClean.
    back();
    String token = sb.toString();
    Object value;
    if ("true".equals(token) || "false".equals(token)) {
      value = Boolean.valueOf(token);
    } else if ("null".equals(token)) {
      value = JSONObject.NULL;
    } else if (INTEGER.matcher(token).matches()) {
      BigInteger integer = new BigInteger(token);
      // bitLength excludes the sign, so below 32 fits an int. 2147483647 gives Integer, 4294967296
      // needs 33 bits and gives Long, and 2^64 needs 65 bits and stays BigInteger.
      value = integer.bitLength() < 32 ? Integer.valueOf(integer.intValue())
          : integer.bitLength() < 64 ? (Object) Long.valueOf(integer.longValue()) : integer;
    } else if (NUMBER.matcher(token).matches()) {
      // BigDecimal keeps the scale: "2.50" stays 2.50, and "-1e3" becomes -1E+3.
      value = new BigDecimal(token);
    } else {
      // An empty token means no value stood here, as after "[1,".
      throw syntaxError(token.isEmpty() ? "Missing value" : "Unexpected token " + token);
    }
    return value;
  }

  /**
   * Makes a syntax error that names the current place.
   *
   * @param message The error.
   * @return The exception.
   */
  JSONException syntaxError(String message) {
    // The column is that of the last character read. For "01" that is 2.
    return new JSONException(message + " at line " + line + ", column " + column);
  }
}
