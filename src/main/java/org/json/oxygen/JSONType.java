package org.json.oxygen;

/**
 * This type is used to enumerate the possible JSON content types.
 *
 */
public enum JSONType {
  
  /**
   * Matches any array delimited via the opening '[' and closing ']' brackets.
   */
  ARRAY_TYPE,
  /**
   * Matches any object delimited via the opening '{' and closing '}' brackets.
   */
  OBJECT_TYPE,
  
  /**
   * A simple JSON type e.g. null, numbers, strings.
   */
  SIMPLE_TYPE;
}
