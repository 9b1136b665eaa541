package org.json;

/**
 * The place of a JSON member in its source, from the key's opening quote to the last character of its value.
 */
public class JSONLocation {

  /**
   * Start line.
   */
  private final int line;

  /**
   * Start column.
   */
  private final int column;

  /**
   * End line.
   */
  private final int endLine;

  /**
   * End column.
   */
  private final int endColumn;

  /**
   * Constructor. Lines and columns count from 1.
   *
   * @param line Start line.
   * @param column Start column.
   * @param endLine End line.
   * @param endColumn End column.
   */
  public JSONLocation(int line, int column, int endLine, int endColumn) {
    this.line = line;
    this.column = column;
    this.endLine = endLine;
    this.endColumn = endColumn;
  }

  /**
   * Gets the start line.
   *
   * @return The start line.
   */
  public int getLine() {
    return line;
  }

  /**
   * Gets the start column.
   *
   * @return The start column.
   */
  public int getColumn() {
    return column;
  }

  /**
   * Gets the end line.
   *
   * @return The end line.
   */
  public int getEndLine() {
    return endLine;
  }

  /**
   * Gets the end column.
   *
   * @return The end column.
   */
  public int getEndColumn() {
    return endColumn;
  }
}
