package org.json.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.json.XML;
import org.json.XMLParserConfiguration;
import org.junit.Test;

/**
 * Tests for {@link JSONSchemaUtil}.
 */
public class JSONSchemaUtilTest {

  /**
   * Folds the serialized schema property of a JSON text back and gives the result as XML members.
   *
   * @param json The JSON object text.
   * @return The members of the result, as XML.
   */
  private static String extract(String json) {
    // The text must be an object for this cast.
    JSONObject context = (JSONObject) JSONUtil.createJsonInstance(json);
    // Changes the object in place; nothing is returned.
    JSONSchemaUtil.extractJsonSchemaProperties(context);
    // A null tag writes only the members.
    return XML.toString(context, null, XMLParserConfiguration.ORIGINAL, new JSONConversionOptions(null, false, null, false));
  }

  /**
   * Property, definition and pattern property forms, with their fallback keys, fold back into their object.
   */
  @Test
  public void extractJsonSchemaProperties() {
    // The name, or the value for a pattern property, becomes the element name, and the other
    // members move inside it.
    assertEquals("<a><type>string</type></a>", extract("{\"property\": {\"name\": \"a\", \"type\": \"string\"}}"));
    assertEquals("<a><type>string</type></a>", extract("{\"definition\": {\"name\": \"a\", \"type\": \"string\"}}"));
    assertEquals("<_X5e_a><type>string</type></_X5e_a>",
        extract("{\"patternProperty\": {\"value\": \"^a\", \"type\": \"string\"}}"));
    // Keys with a suffix after "property" are folded the same way.
    assertEquals("<a><type>string</type></a>", extract("{\"property_temp\": {\"name\": \"a\", \"type\": \"string\"}}"));
    assertEquals("<a><type>string</type></a>", extract("{\"property#1\": {\"name\": \"a\", \"type\": \"string\"}}"));
    // A key that is no serialization keyword is left as it is, with "name" kept as a member.
    assertEquals("<b><name>a</name></b>", extract("{\"b\": {\"name\": \"a\"}}"));
  }

  /**
   * Schema keywords, root attributes and serialization keywords.
   */
  @Test
  public void keywords() {
    assertTrue(JSONSchemaUtil.isJSONSchemaKeyword("properties"));
    assertTrue(JSONSchemaUtil.isJSONSchemaKeyword("definitions"));
    assertTrue(JSONSchemaUtil.isJSONSchemaKeyword("patternProperties"));
    // Only the plural form is a schema keyword; the singular one is a serialization keyword.
    assertFalse(JSONSchemaUtil.isJSONSchemaKeyword("property"));
    // True only for the tag and key pairs shown; any other tag or key gives false.
    assertTrue(JSONSchemaUtil.isJSONRootAttributes("JSON", "topProperties"));
    assertTrue(JSONSchemaUtil.isJSONRootAttributes("array", "schema"));
    assertFalse(JSONSchemaUtil.isJSONRootAttributes("other", "schema"));
    assertFalse(JSONSchemaUtil.isJSONRootAttributes("JSON", "other"));
    // Order matters in these cases: a keyword added last counts, and one followed by another key
    // does not.
    assertTrue(JSONSchemaUtil.hasSerializationKeyword(new JSONObject().put("a", 1).put("property", 2)));
    assertTrue(JSONSchemaUtil.hasSerializationKeyword(new JSONObject().put("definition", 2)));
    assertTrue(JSONSchemaUtil.hasSerializationKeyword(new JSONObject().put("patternProperty", 2)));
    assertFalse(JSONSchemaUtil.hasSerializationKeyword(new JSONObject().put("property", 1).put("a", 2)));
  }
}
