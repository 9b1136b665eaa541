package org.json.oxygen;

import org.json.JSONObject;
import org.json.XML;
import org.json.XMLParserConfiguration;

/**
 * Util class for json schema operations.
 * 
 */
public final class JSONSchemaUtil {

  /**
   * Construct.
   */
  private JSONSchemaUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Properties.
   */
  public static final String PROPERTIES = "properties";
  /**
   * Property.
   */
  public static final String PROPERTY = "property";
  /**
   * Definitions.
   */
  public static final String DEFINITIONS = "definitions";
  /**
   * Definition.
   */
  public static final String DEFINITION = "definition";
  /**
   * Pattern properties.
   */
  public static final String PATTERN_PROPERTIES = "patternProperties";
  /**
   * Pattern property.
   */
  public static final String PATTERN_PROPERTY = "patternProperty";
  /**
   * Name attr.
   */
  public static final String NAME = "name";
  /**
   * Pattern value.
   */
  public static final String VALUE = "value";
  /**
   * Schema.
   */
  public static final String SCHEMA = "schema";
  /**
   * Top-level properties.
   */
  public static final String TOP_PROPERTIES = "topProperties";
  
  /**
   * Append the XML elements for the JSON object schema properties to specified string builder
   * 
   * @param sb The {@code StringBuilder}
   * @param jo The JSON properties object
   * @param key The property key
   * @param options The conversion options
   */
  public static void appendJsonSchemaProperties(StringBuilder sb, JSONObject jo, String key,
      JSONConversionOptions options){
    // Only the three schema keywords produce children; any other key yields just an empty
    // <key></key> wrapper. Example: {"a":{...}} under properties becomes <properties><property
    // name="a">...</property></properties>.
    JSONObject properties = jo.optJSONObject(key);
    sb.append('<').append(key).append('>');
    for (String property : properties.keySet()) {
      // Set on every iteration because the same options object is handed to each nested
      // XML.toString call. The key is unescaped since locations are recorded under the JSON source
      // name, not the XML tag name.
      options.setJsonLocation(jo.getLocation(JSONUtil.unescapeXMLTagName(key)));
      if (PROPERTIES.equals(key)) {
        // The property name is XML-escaped before quoting, as getQuotedString adds no escaping of
        // its own.
        sb.append('<').append(PROPERTY).append(' ').append(NAME).append('=').append(JSONUtil.getQuotedString(XML.escape(property))).append('>')
        .append(XML.toString(properties.get(property), null, XMLParserConfiguration.ORIGINAL, options))
        .append("</").append(PROPERTY).append('>');
      }
      else if (DEFINITIONS.equals(key)) {
        sb.append('<').append(DEFINITION).append(' ').append(NAME).append('=').append(JSONUtil.getQuotedString(XML.escape(property))).append('>')
        .append(XML.toString(properties.get(property), null, XMLParserConfiguration.ORIGINAL, options))
        .append("</").append(DEFINITION).append('>');
      } else if (PATTERN_PROPERTIES.equals(key)) {
        sb.append('<').append(PATTERN_PROPERTY).append(' ').append(VALUE).append('=').append(JSONUtil.getQuotedString(XML.escape(property))).append('>')
        .append(XML.toString(properties.get(property), null, XMLParserConfiguration.ORIGINAL, options))
        .append("</").append(PATTERN_PROPERTY).append('>');
      }
    }
    sb.append("</").append(key).append('>');
  }
  
  /**
   * Update top-level properties by adding schema properties.
   * @param context The JSON properties object
   */
  public static void extractJsonSchemaProperties(JSONObject context) {
    // Tries property, then definition, then patternProperty, and stops at the first one extracted,
    // so at most one is lifted per call.
    if (!updateJSONSchemaProperties(context, PROPERTY, NAME) 
        && !updateJSONSchemaProperties(context, DEFINITION, NAME)) {
      updateJSONSchemaProperties(context, PATTERN_PROPERTY, VALUE);
    }
  }
  
  /**
   * Update the JSON object, if necessary, by extracting the property or definition
   * 
   * @param context The JSON object
   * @param targetKey The target key schema property (property, definition or pattern property), among its children
   * @param filterKey The property key (<b>name</b> for properties and definitions, 
   * <b>value</b> for pattern properties) to be used for schema property extraction
   * @return <code>true</code> if a schema property was extracted.
   */
  private static boolean updateJSONSchemaProperties(JSONObject context, String targetKey, String filterKey) {
    String originalTargetKey = targetKey;
    JSONObject obj = context.optJSONObject(originalTargetKey);
    // Candidates are tried in order: the plain key, then key_temp, then key#1, the first indexed
    // duplicate produced by JSONUtil.appendIndexIfNecessary.
    if (obj == null || !obj.has(filterKey)) {
      // This object probably represents a 'property' that has been parsed with the "_temp" suffix
      // appended to its key (i.e. {"property" : {"property_temp" : {"name" : "property_1, .... }}}
      targetKey += "_temp";
      obj = context.optJSONObject(targetKey);
      if (obj == null) {
        // No "_temp" object, fall back to the indexed key
        targetKey = originalTargetKey + "#1";
        obj = context.optJSONObject(targetKey);
      }
    }
    // Example: {"property":{"name":"a","type":"string"}} becomes {"a":{"type":"string"}}; the name
    // entry is dropped from the lifted copy.
    JSONObject properties = filterKey(obj, filterKey);
    if (properties != null) {
      context.put(obj.getString(filterKey), properties);
      // When the name equals the candidate key, the put above already replaced that entry, so
      // removing it would delete the new value.
      if (!obj.get(filterKey).equals(targetKey)) {
        context.remove(targetKey);
      }
    }
    return properties != null;
  }
  
  /**
   * Filter the provided JSON object and retain only the elements not having the provided key
   * 
   * @param originalObj The original JSON object
   * @param keyToFilter The key to filter
   * @return The JSON object having the provided key filtered out
   */
  private static JSONObject filterKey(JSONObject originalObj, String keyToFilter) {
    // Shallow copy, so nested values are shared with the original. A null object yields null,
    // which the caller reads as nothing extracted.
    JSONObject newObj = null;
    if (originalObj != null) {
      newObj = new JSONObject();
      for (String key : originalObj.keySet()) {
        if (!key.equals(keyToFilter)) {
          newObj.put(key, originalObj.get(key));
        }
      }
    }
    return newObj;
  }

  /**
   * Check if the parameter represents a JSON Schema specific keyword.
   * 
   * @param key The key
   * @return <code>true</code> if JSON schema keyword.
   */
  public static boolean isJSONSchemaKeyword(String key){
    return PROPERTIES.equals(key) 
        || DEFINITIONS.equals(key) 
        || PATTERN_PROPERTIES.equals(key);
  }

  /**
   * Check if the parameters represent a JSON root attribute.
   * 
   * @param tagName The name for check.
   * @param token The JSON token read.
   * @return <code>true</code> if is JSON root attribute.
   */
  public static boolean isJSONRootAttributes(String tagName, String token){
    return ("JSON".equals(tagName)
        || "array".equals(tagName))
      && (JSONSchemaUtil.TOP_PROPERTIES.equals(token)
        || JSONSchemaUtil.SCHEMA.equals(token));
  }

  /**
   * Check if the JSON keyword is a JSON serialization keyword.
   * 
   * @param context The context
   * @return <code>true</code> if JSON serialization keyword.
   */
  public static boolean hasSerializationKeyword(JSONObject context) {
    // Only the last key in iteration order counts; an empty context leaves it null and the result
    // is false.
    String lastKey = null;
    for(String key : context.keySet()){
      lastKey = key;
    }
    return PROPERTY.equals(lastKey) 
        || DEFINITION.equals(lastKey)
        || PATTERN_PROPERTY.equals(lastKey);
  }
}
