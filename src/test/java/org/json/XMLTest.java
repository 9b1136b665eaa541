package org.json;

import static org.junit.Assert.assertEquals;

import org.json.oxygen.JSONConversionOptions;
import org.json.oxygen.JSONUtil;
import org.json.oxygen.SimpleString;
import org.junit.Test;

/**
 * Tests for {@link XML#toString(Object, String, XMLParserConfiguration, JSONConversionOptions)}.
 */
public class XMLTest {

  /**
   * Converts JSON text to XML under a JSON element.
   *
   * @param json The JSON text.
   * @param options The options.
   * @return The XML.
   */
  private static String toXML(String json, JSONConversionOptions options) {
    return XML.toString(JSONUtil.createJsonInstance(json), "JSON", XMLParserConfiguration.ORIGINAL, options);
  }

  /**
   * Root attributes once, type attributes, escaping, arrays and escaped names.
   */
  @Test
  public void plainDocument() {
    // A string gets no type attribute and its '&' is escaped. An array member repeats its element,
    // a nested array is wrapped in "array" items, and an empty object gives an empty element pair.
    assertEquals("<JSON version=\"1\"><name>A&amp;B</name><n oxy_Type=\"Number\">1.5</n><ok oxy_Type=\"Boolean\">false</ok>"
        + "<none oxy_Type=\"Null\">null</none><list oxy_Type=\"Number\">1</list><list><array oxy_Type=\"Number\">2</array>"
        + "<array oxy_Type=\"Number\">3</array></list><a_X20_b></a_X20_b></JSON>",
        toXML("{\"name\": \"A&B\", \"n\": 1.5, \"ok\": false, \"none\": null, \"list\": [1, [2, 3]], \"a b\": {}}",
            new JSONConversionOptions(null, false, " version=\"1\"", false)));
    // With no tag name, only the member elements are written, and the '<' in the value is escaped.
    JSONObject object = new JSONObject().put("s", new SimpleString("x<y"));
    assertEquals("<s>x&lt;y</s>",
        XML.toString(object, null, XMLParserConfiguration.ORIGINAL, new JSONConversionOptions(null, false, null, false)));
  }

  /**
   * JSON Schema properties, definitions and pattern properties get their own elements only for a schema.
   */
  @Test
  public void jsonSchema() {
    String json = "{\"type\": \"object\", \"properties\": {\"age\": {\"minimum\": 0}}, "
        + "\"definitions\": {\"d\": {\"type\": \"string\"}}, \"patternProperties\": {\"^x\": {}}}";
    // With the schema flag, each property, definition and pattern property becomes an element
    // named by its kind. Its key goes in the name or value attribute.
    assertEquals("<JSON><type>object</type><properties><property name=\"age\"><minimum oxy_Type=\"Number\">0</minimum>"
        + "</property></properties><definitions><definition name=\"d\"><type>string</type></definition></definitions>"
        + "<patternProperties><patternProperty value=\"^x\"></patternProperty></patternProperties></JSON>",
        toXML(json, new JSONConversionOptions(null, false, null, true)));
    // Without the flag, the same keys are plain element names, with "^x" escaped to _X5e_x.
    assertEquals("<JSON><type>object</type><properties><age><minimum oxy_Type=\"Number\">0</minimum></age></properties>"
        + "<definitions><d><type>string</type></d></definitions><patternProperties><_X5e_x></_X5e_x></patternProperties></JSON>",
        toXML(json, new JSONConversionOptions(null, false, null, false)));
  }

  /**
   * Every element of an array member carries the member's location.
   */
  @Test
  public void locations() {
    // In the text below, "a" spans from its quote at 2:3 to the closing bracket at 2:20.
    String a = " oxyXPathLoc:startLine=\"2\" oxyXPathLoc:startCol=\"3\" oxyXPathLoc:endLine=\"2\" oxyXPathLoc:endCol=\"20\"";
    // Both items carry the span of "a", even the object. The nested "b" carries its own span, 2:10
    // to 2:15.
    assertEquals("<JSON><a" + a + "><b oxyXPathLoc:startLine=\"2\" oxyXPathLoc:startCol=\"10\" oxyXPathLoc:endLine=\"2\" "
        + "oxyXPathLoc:endCol=\"15\" oxy_Type=\"Number\">1</b></a><a" + a + " oxy_Type=\"Number\">2</a></JSON>",
        toXML("{\n  \"a\": [{\"b\": 1}, 2]\n}", new JSONConversionOptions(null, true, null, false)));
  }
}
