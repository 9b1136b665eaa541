package org.json.oxygen;

import org.json.JSONString;

/**
 * A simple implementation for the {@link JSONString} interface.
 * 
 *
 */
public class SimpleString implements JSONString{
  
  /**
   * The string value.
   */
  private final String value;

  /**
   * Constructor.
   * 
   * @param value The JSON string value.
   */
  public SimpleString(final String value) {
    this.value = value;
  }
  
  @Override
  public String toJSONString() {
    // Returned as is, without quoting or escaping, so value must already be valid JSON text.
    return value;
  }
}
