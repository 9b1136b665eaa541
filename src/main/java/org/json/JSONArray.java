package org.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array.
 */
public class JSONArray {

  /**
   * The elements.
   */
  private final List<Object> list = new ArrayList<>();

  /**
   * Reads an array, <code>[ value, ... ]</code>.
   *
   * @param x The tokener.
   * @param addLocation Whether nested objects record the location of their members.
   * @param isForSerialization <code>true</code> if a repeated key in a nested object replaces the earlier one.
   */
  public JSONArray(JSONTokener x, boolean addLocation, boolean isForSerialization) {
    if (x.nextClean() != '[') {
      throw x.syntaxError("A JSONArray text must begin with '['");
    }
    // An empty array ends here. Otherwise the character read belongs to the first value and is put
    // back.
    if (x.nextClean() == ']') {
      return;
    }
    x.back();
    char c;
    // A trailing comma, as in [1,], makes nextValue fail with "Missing value".
    do {
      list.add(x.nextValue(addLocation, isForSerialization));
      c = x.nextClean();
    } while (c == ',');
    // A value not followed by a comma or ']', as in [1 2], fails here.
    if (c != ']') {
      throw x.syntaxError("Expected a ',' or ']'");
    }
  }

  /**
   * Gets the number of elements.
   *
   * @return The length.
   */
  public int length() {
    return list.size();
  }

  /**
   * Gets an element.
   *
   * @param index The index.
   * @return The element.
   */
  public Object get(int index) {
    return list.get(index);
  }
}
