package org.json;

import org.json.oxygen.JSONConversionOptions;
import org.json.oxygen.JSONSchemaUtil;
import org.json.oxygen.JSONUtil;

/**
 * Converts JSON values to XML.
 */
public final class XML {

  /**
   * Construct.
   */
  private XML() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Escapes the XML special characters of a text.
   *
   * @param string The text.
   * @return The escaped text.
   */
  public static String escape(String string) {
    // The '&' is replaced first, so the '&' of the entities added later is not escaped again.
    return string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;");
  }

  /**
   * Converts a JSON value to XML.
   *
   * @param value The JSONObject, JSONArray or simple value.
   * @param tagName The name of the enclosing element, <code>null</code> for none.
   * @param config The configuration, {@link XMLParserConfiguration#ORIGINAL}.
   * @param options The conversion options: type and location attributes, root attributes, JSON Schema.
   * @return The XML text.
   */
  public static String toString(Object value, String tagName, XMLParserConfiguration config,
      JSONConversionOptions options) {
    StringBuilder sb = new StringBuilder();
    append(sb, value, tagName, options);
    return sb.toString();
  }

  /**
   * Appends the XML of a JSON value.
   *
   * @param sb The string builder.
   * @param value The value.
   * @param tagName The name of the enclosing element, <code>null</code> for none.
   * @param options The conversion options.
   */
  private static void append(StringBuilder sb, Object value, String tagName, JSONConversionOptions options) {
    if (value instanceof JSONObject) {
      JSONObject jo = (JSONObject) value;
      // Objects and arrays get no type attribute; only simple values do.
      appendStartTag(sb, tagName, "", options);
      for (String key : jo.keySet()) {
        // The location is one shared field in the options, and nested calls overwrite it. It is
        // set before each member so its start tag gets the member's own span.
        options.setJsonLocation(jo.getLocation(key));
        Object member = jo.get(key);
        // A key becomes a valid XML name, e.g. "a b" becomes a_X20_b.
        String name = JSONUtil.escapeIllegalXMLChars(key);
        // Only a schema keyword whose value is an object takes this path. Any other value of such
        // a key is written as a plain member.
        if (options.isJsonSchema() && JSONSchemaUtil.isJSONSchemaKeyword(key) && member instanceof JSONObject) {
          JSONSchemaUtil.appendJsonSchemaProperties(sb, jo, key, options);
        } else if (member instanceof JSONArray) {
          // An array member becomes one element per item, each named by the key, with no wrapping
          // element.
          JSONArray ja = (JSONArray) member;
          for (int i = 0; i < ja.length(); i++) {
            // Reset for each item because the previous item's nested members replaced it.
            options.setJsonLocation(jo.getLocation(key));
            append(sb, ja.get(i), name, options);
          }
        } else {
          append(sb, member, name, options);
        }
      }
      appendEndTag(sb, tagName);
    } else if (value instanceof JSONArray) {
      JSONArray ja = (JSONArray) value;
      // Saved before the items overwrite it, so each item of a nested array gets the enclosing
      // member's span.
      JSONLocation location = options.getJsonLocation();
      appendStartTag(sb, tagName, "", options);
      for (int i = 0; i < ja.length(); i++) {
        options.setJsonLocation(location);
        // Items of an array inside an array are named "array", within an element for the outer
        // item.
        append(sb, ja.get(i), "array", options);
      }
      appendEndTag(sb, tagName);
    } else {
      // A JSONString gives its own text; other values use toString, so NULL writes "null".
      appendStartTag(sb, tagName, JSONUtil.getValueTypeAsAttribute(value, true), options);
      sb.append(escape(value instanceof JSONString ? ((JSONString) value).toJSONString() : value.toString()));
      appendEndTag(sb, tagName);
    }
  }

  /**
   * Appends a start tag with the root attributes (the first time only), the location and the type attribute.
   *
   * @param sb The string builder.
   * @param tagName The name, <code>null</code> for no tag.
   * @param typeAttribute The type attribute, or the empty string.
   * @param options The conversion options.
   */
  private static void appendStartTag(StringBuilder sb, String tagName, String typeAttribute,
      JSONConversionOptions options) {
    if (tagName != null) {
      sb.append('<').append(tagName);
      // The flag is cleared on the first tag actually written, so a conversion reusing these
      // options adds no root attributes. With a null root tag, the first member's tag gets them.
      if (options.getRootAttributes() != null && options.isShouldAddRootAttributes()) {
        sb.append(options.getRootAttributes());
        options.setShouldAddRootAttributes(false);
      }
      if (options.isAddLocation()) {
        sb.append(JSONUtil.generateLocationInfo(options.getJsonLocation()));
      }
      // The order is root attributes, location, then type; the expected test strings rely on it.
      sb.append(typeAttribute).append('>');
    }
  }

  /**
   * Appends an end tag.
   *
   * @param sb The string builder.
   * @param tagName The name, <code>null</code> for no tag.
   */
  private static void appendEndTag(StringBuilder sb, String tagName) {
    if (tagName != null) {
      sb.append("</").append(tagName).append('>');
    }
  }
}
