/*
 * Checks that JSONUtil turns JSON text into JSONObject, JSONArray and simple values through
 * JSONTokener, with the line and column span of each member, number types sized to fit, and syntax
 * errors that name their place. It also checks the helpers that XML output relies on: escaping
 * keys to XML names and back, indexing repeated keys, the location and type attributes, and
 * telling complex values from simple ones.
 */
package org.json.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONLocation;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;

/**
 * Tests for {@link JSONUtil}: parsing, types, escaping, indexed keys and attributes.
 */
public class JSONUtilTest {

  /**
   * Gives a location as "line:column-endLine:endColumn".
   *
   * @param location The location.
   * @return The text.
   */
  private static String span(JSONLocation location) {
    // Start and end come from the key's opening quote and the last character of the value, so
    // "2:3-2:22" spans from the quote of "a" to the closing bracket.
    return location.getLine() + ":" + location.getColumn() + "-" + location.getEndLine() + ":" + location.getEndColumn();
  }

  /**
   * Parsing a string or a reader gives the values and the location of each member.
   */
  @Test
  public void createJsonInstanceRecordsLocations() {
    String text = "{\n  \"a\": [1, 2.50, true],\n  \"b\": {\"c\": null}\n}";
    // The String and Reader paths must give the same values and spans, since the Reader is read
    // whole into a string first.
    for (Object instance : Arrays.asList(JSONUtil.createJsonInstance(text),
        JSONUtil.createJsonInstance(new StringReader(text)))) {
      JSONObject object = (JSONObject) instance;
      assertEquals(Arrays.asList("a", "b"), List.copyOf(object.keySet()));
      assertEquals("2:3-2:22", span(object.getLocation("a")));
      assertEquals("3:3-3:18", span(object.getLocation("b")));
      assertEquals("3:9-3:17", span(object.optJSONObject("b").getLocation("c")));
      // A JSON null parses to the single NULL sentinel, so identity holds, not just equality.
      assertSame(JSONObject.NULL, object.optJSONObject("b").get("c"));
      assertNull(object.getLocation("x"));
      JSONArray a = (JSONArray) object.get("a");
      // BigDecimal equality includes scale, so "2.50" must stay at scale 2 rather than become 2.5.
      assertEquals(Arrays.asList(1, new BigDecimal("2.50"), true), Arrays.asList(a.get(0), a.get(1), a.get(2)));
    }
  }

  /**
   * Objects, arrays and simple values are told apart and parsed.
   */
  @Test
  public void getTypeTellsObjectArrayAndSimple() {
    assertEquals(JSONType.OBJECT_TYPE, JSONUtil.getType(" {}"));
    assertEquals(JSONType.ARRAY_TYPE, JSONUtil.getType("[1, 2]"));
    assertEquals(JSONType.SIMPLE_TYPE, JSONUtil.getType(" 42 "));
    assertEquals(2, ((JSONArray) JSONUtil.createJsonInstance("[1, 2]")).length());
    assertEquals("x", JSONUtil.createJsonInstance("\"x\""));
    assertEquals(42, JSONUtil.createJsonInstance(" 42 "));
  }

  /**
   * Numbers take the type their size needs, and strings their escapes.
   */
  @Test
  public void simpleValuesKeepNumberSizesAndEscapes() {
    // 4294967296 has a bitLength of 33, too many for an Integer but under 64, so it becomes a
    // Long; 2 to the 64th has 65 bits and stays a BigInteger.
    assertEquals(4294967296L, JSONUtil.createJsonInstance("4294967296"));
    assertEquals(new BigInteger("18446744073709551616"), JSONUtil.createJsonInstance("18446744073709551616"));
    assertEquals(new BigDecimal("-1E+3"), JSONUtil.createJsonInstance("-1e3"));
    assertEquals("\"\\/\b\f\n\r\tA", JSONUtil.createJsonInstance("\"\\\"\\\\\\/\\b\\f\\n\\r\\t\\u0041\""));
  }

  /**
   * Syntax errors name the place; a repeated key is one only for validation.
   */
  @Test
  public void syntaxErrorsAndDuplicateKeys() {
    // For "01" the pattern forbids a leading zero; the tokener reads both digits, then steps back
    // from the end, so the error names column 2.
    String[][] cases = {{"", "Missing value at line 1, column 1"},
        {"{\"a\" 1}", "Expected a ':' after a key at line 1, column 6"},
        {"[1,", "Missing value at line 1, column 3"},
        {"[1\n 2]", "Expected a ',' or ']' at line 2, column 2"},
        {"\"a", "Unterminated string at line 1, column 3"},
        {"\"\\x\"", "Illegal escape at line 1, column 3"},
        {"01", "Unexpected token 01 at line 1, column 2"},
        {"{\"a\": 1, \"a\": 2}", "Duplicate key \"a\" at line 1, column 12"}};
    for (String[] c : cases) {
      assertEquals(c[1], assertThrows(JSONException.class, () -> JSONUtil.createJsonInstance(c[0])).getMessage());
    }
    // With repeated keys allowed, the later value replaces the earlier one, and its span, columns
    // 10 to 15, replaces the earlier span too.
    JSONObject object = (JSONObject) JSONUtil.createJsonInstance(new JSONTokener("{\"a\": 1, \"a\": 2}"), true);
    assertEquals(2, object.get("a"));
    assertEquals("1:10-1:15", span(object.getLocation("a")));
  }

  /**
   * Keys are escaped to XML names and back.
   */
  @Test
  public void escapeAndUnescapeXMLNames() {
    for (String key : new String[] {"", "a:b", ".a", "1a", "a b", "$"}) {
      assertEquals(key, JSONUtil.unescapeXMLTagName(JSONUtil.escapeIllegalXMLChars(key)));
    }
    assertEquals(JSONUtil.EMPTY_KEY, JSONUtil.escapeIllegalXMLChars(""));
    assertEquals("a_X20_b", JSONUtil.escapeIllegalXMLChars("a b"));
    // An escape whose hex cannot be read back is returned unchanged.
    assertEquals("_X110000000_", JSONUtil.unescapeXMLTagName("_X110000000_"));
  }

  /**
   * A repeated key gets the next free index, unless it was the last added.
   */
  @Test
  public void appendIndexIfNecessary() {
    // "test" already has indexes 1 and 3, so the first free index, 2, is taken.
    JSONObject context = new JSONObject().put("test", 0).put("test#1", 1).put("test#3", 3).put("another#1", 4);
    assertEquals("test#2", JSONUtil.appendIndexIfNecessary("test", context));
    assertEquals("new", JSONUtil.appendIndexIfNecessary("new", context));
    // A key that was the last one added is returned as it is.
    assertEquals("another#1", JSONUtil.appendIndexIfNecessary("another#1", context));
    // "x" exists but "y" was added after it, so "x" gets index 1.
    assertEquals("x#1", JSONUtil.appendIndexIfNecessary("x", new JSONObject().put("x", 0).put("y", 1)));
  }

  /**
   * Location and type attributes.
   */
  @Test
  public void attributes() {
    assertEquals(" oxyXPathLoc:startLine=\"1\" oxyXPathLoc:startCol=\"2\" oxyXPathLoc:endLine=\"3\" oxyXPathLoc:endCol=\"4\"",
        JSONUtil.generateLocationInfo(new JSONLocation(1, 2, 3, 4)));
    assertEquals("", JSONUtil.generateLocationInfo(null));
    assertEquals(" oxy_Type=\"Boolean\"", JSONUtil.getValueTypeAsAttribute(true, true));
    assertEquals(" oxy_Type=\"Number\"", JSONUtil.getValueTypeAsAttribute(1.5, true));
    assertEquals(" oxy_Type=\"Null\"", JSONUtil.getValueTypeAsAttribute(JSONObject.NULL, true));
    // Strings get no type attribute, and a false flag suppresses it for any value.
    assertEquals("", JSONUtil.getValueTypeAsAttribute("s", true));
    assertEquals("", JSONUtil.getValueTypeAsAttribute(true, false));
  }

  /**
   * Objects, arrays, collections, maps, Java arrays and enums are complex.
   */
  @Test
  public void isComplexValue() {
    // An enum constant counts as complex just as collections, maps and Java arrays do.
    for (Object value : new Object[] {new JSONObject(), JSONUtil.createJsonInstance("[]"), List.of(),
        new HashMap<>(), new int[0], JSONType.ARRAY_TYPE}) {
      assertTrue(JSONUtil.isComplexValue(value));
    }
    assertFalse(JSONUtil.isComplexValue("s"));
    assertFalse(JSONUtil.isComplexValue(1));
  }
}
