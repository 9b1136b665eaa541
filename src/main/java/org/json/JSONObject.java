package org.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: its members in insertion order, and where each stands in the source.
 */
public class JSONObject {

  /**
   * The JSON null value.
   */
  public static final Object NULL = new Object() {
    // A single sentinel, so compare it by identity. Its "null" text is what XML writes as the
    // element content.
    @Override
    public String toString() {
      return "null";
    }
  };

  /**
   * The members.
   */
  private final Map<String, Object> map = new LinkedHashMap<>();

  /**
   * The source location of each member, when recorded.
   */
  private final Map<String, JSONLocation> locations = new HashMap<>();

  /**
   * Constructor of an empty object.
   */
  public JSONObject() {
  }

  /**
   * Reads an object, <code>{ "key": value, ... }</code>.
   *
   * @param x The tokener.
   * @param addLocation Whether to record the location of the members, here and in nested values.
   * @param isForSerialization <code>true</code> if a repeated key replaces the earlier one, <code>false</code>
   * if it is a syntax error.
   */
  public JSONObject(JSONTokener x, boolean addLocation, boolean isForSerialization) {
    if (x.nextClean() != '{') {
      throw x.syntaxError("A JSONObject text must begin with '{'");
    }
    if (x.nextClean() == '}') {
      return;
    }
    // Puts back the character read so the loop can read the first key's quote itself.
    x.back();
    char c;
    do {
      if (x.nextClean() != '"') {
        throw x.syntaxError("Expected a key");
      }
      // The opening quote has just been read, so this is the quote's place and the start of the
      // member's span.
      int line = x.line;
      int column = x.column;
      String key = x.nextString();
      // Checked before the value is read, so the error names the place just after the key's
      // closing quote.
      if (!isForSerialization && map.containsKey(key)) {
        throw x.syntaxError("Duplicate key \"" + key + "\"");
      }
      if (x.nextClean() != ':') {
        throw x.syntaxError("Expected a ':' after a key");
      }
      // A repeated key replaces the value. LinkedHashMap keeps the key at its first position.
      map.put(key, x.nextValue(addLocation, isForSerialization));
      if (addLocation) {
        // Recorded after the value is read, so the end is the value's last character. A repeated
        // key keeps only the later member's span.
        locations.put(key, new JSONLocation(line, column, x.line, x.column));
      }
      c = x.nextClean();
    } while (c == ',');
    // A trailing comma, as in {"a": 1,}, fails earlier with "Expected a key".
    if (c != '}') {
      throw x.syntaxError("Expected a ',' or '}'");
    }
  }

  /**
   * Checks for a key.
   *
   * @param key The key.
   * @return <code>true</code> if the object has the key.
   */
  public boolean has(String key) {
    return map.containsKey(key);
  }

  /**
   * Gets a value.
   *
   * @param key The key.
   * @return The value.
   * @throws JSONException When the key is missing.
   */
  public Object get(String key) {
    // Checked apart from the value, so a member holding NULL is found, not reported missing.
    if (!map.containsKey(key)) {
      throw new JSONException("JSONObject[\"" + key + "\"] not found");
    }
    return map.get(key);
  }

  /**
   * Gets a string value.
   *
   * @param key The key.
   * @return The string.
   * @throws JSONException When the key is missing or the value is not a string.
   */
  public String getString(String key) {
    Object value = get(key);
    if (!(value instanceof String)) {
      throw new JSONException("JSONObject[\"" + key + "\"] is not a string");
    }
    return (String) value;
  }

  /**
   * Gets an object value.
   *
   * @param key The key.
   * @return The object, <code>null</code> when missing or not an object.
   */
  public JSONObject optJSONObject(String key) {
    // Also gives null for a member holding JSON NULL or an array.
    Object value = map.get(key);
    return value instanceof JSONObject ? (JSONObject) value : null;
  }

  /**
   * Puts a member.
   *
   * @param key The key.
   * @param value The value.
   * @return This object.
   */
  public JSONObject put(String key, Object value) {
    // Records no location, so getLocation stays null for members added this way.
    map.put(key, value);
    return this;
  }

  /**
   * Removes a member.
   *
   * @param key The key.
   * @return The removed value, <code>null</code> if none.
   */
  public Object remove(String key) {
    // The location is dropped together with the member.
    locations.remove(key);
    return map.remove(key);
  }

  /**
   * Gets the keys, in insertion order.
   *
   * @return The keys.
   */
  public Set<String> keySet() {
    // A live view of the members, not a copy.
    return map.keySet();
  }

  /**
   * Iterates the keys, in insertion order.
   *
   * @return The iterator.
   */
  public Iterator<String> keys() {
    return map.keySet().iterator();
  }

  /**
   * Gets where a member stands in the source.
   *
   * @param key The key.
   * @return The location, <code>null</code> when not recorded.
   */
  public JSONLocation getLocation(String key) {
    return locations.get(key);
  }
}
