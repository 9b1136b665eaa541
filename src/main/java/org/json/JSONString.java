package org.json;

/**
 * A value that gives its own JSON text.
 */
public interface JSONString {

  /**
   * Gets the JSON text of this value.
   *
   * @return The JSON text.
   */
  String toJSONString();
}
