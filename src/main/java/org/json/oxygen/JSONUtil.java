package org.json.oxygen;

import java.io.Reader;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.util.XMLChar;
import org.json.JSONArray;
import org.json.JSONLocation;
import org.json.JSONObject;
import org.json.JSONTokener;

import ro.sync.basic.util.NumberParserUtil;

/**
 * Utility class with helper methods.
 *
 */
public final class JSONUtil {
  
  /**
   * Construct.
   */
  private JSONUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * The JSON type available in XML attribute.
   */
  public static final String OXY_TYPE = "oxy_Type";
  
  /**
   * Start line.
   */
  public static final String LOCATION_START_LINE = "startLine";
  
  /**
   * End line.
   */
  public static final String LOCATION_END_LINE = "endLine";
  
  /**
   * Start column.
   */
  public static final String LOCATION_START_COL = "startCol";
  
  /**
   * End column.
   */
  public static final String LOCATION_END_COL = "endCol";
  
  /**
   * The prefix of XPath location.
   */
  public static final String XPATH_LOCATION_PREFIX = "oxyXPathLoc";
  
  /**
   * Namespace for location prefix.
   */
  public static final String XPATH_LOCATION_NAMESPACE = "http://vendor.example/xpath/location";
  
  /**
   * The prefix for escaped characters in NCNames.
   */
  public static final String PREFIX_FOR_ESCAPE = "_X";
  
  /**
   * Suffix char for escaping NCName.
   */
  public static final char SUFFIX_FOR_ESCAPE_CHAR = '_';
  
  /**
   * The suffix for escaped characters in NCNames.
   */
  public static final String SUFFIX_FOR_ESCAPE = Character.toString(SUFFIX_FOR_ESCAPE_CHAR);
  
  /**
   * The unescape regex.
   */
  private static final String UNESCAPE_REGEX = PREFIX_FOR_ESCAPE + "([0-9A-Fa-f]+)" + SUFFIX_FOR_ESCAPE;

  /**
   * Unescape pattern.
  */
  private static final Pattern UNESCAPE_PATTERN = Pattern.compile(UNESCAPE_REGEX);

  /**
   * Replacement for an empty KEY.
   */
  public static final String EMPTY_KEY = "EMPTY_KEY";
  
  /**
   * Create a JSON object based on the provided JSON instance content.
   *
   * @param jsonInstanceContent The JSON instance content. eg: {"key" : "value"}
   * @return The JSON instance object.
   */
  public static Object createJsonInstance(final String jsonInstanceContent){
    return createJsonInstance(new JSONTokener(jsonInstanceContent), false);
  }

  /**
   * Create a JSON instance object based on the provided JSON instance content.
   *
   * @param jsonInstanceContent The JSON instance content. eg: {"key" : "value"}
   * @return The JSON instance object.
   */
  public static Object createJsonInstance(final Reader jsonInstanceContent){
    return createJsonInstance(new JSONTokener(jsonInstanceContent), false);
  }

  /**
   * Create JSON instance content based on the provided parameters.
   *
   * @param jsonInstanceTokener       The tokener over the JSON instance content.
   * @param isForSerialization        Indicates that the JSON is for serialization, not validation.
   *
   * @return The JSON instance object.
   */
  public static Object createJsonInstance(final JSONTokener jsonInstanceTokener,
      final boolean isForSerialization) {
    // getType pushes back the first significant character, so the constructors below still see the
    // opening bracket.
    final JSONType jsonType = getType(jsonInstanceTokener);
    Object instanceObject = null;
    switch (jsonType) {
      case OBJECT_TYPE:
        instanceObject = new JSONObject(jsonInstanceTokener, true, isForSerialization);
        break;
      case ARRAY_TYPE:
        instanceObject = new JSONArray(jsonInstanceTokener, true, isForSerialization);
        break;
      case SIMPLE_TYPE:
        instanceObject = jsonInstanceTokener.nextValue(false, isForSerialization);
        break;
      default:
        break;
    }
    return instanceObject;
  }

  /**
   * Get JSON Type.
   *
   * @param jsonContent The content for which the type will be determined.
   * @return JSON type.
   */
  public static JSONType getType(final String jsonContent) {
    return getType(new JSONTokener(jsonContent));
  }

  /**
   * Get JSON Type.
   *
   * @param jsonTokener The JSON tokener for which the type will be determined.
   * @return JSON type.
   */
  public static JSONType getType(final JSONTokener jsonTokener) {
    // At end of input nextClean gives 0, and only a real character is pushed back. Empty or
    // whitespace-only content falls through to SIMPLE_TYPE.
    final char nextClean = jsonTokener.nextClean();
    if (nextClean != 0) {
      jsonTokener.back();
    }
    JSONType type;
    if (nextClean == '{') {
      type = JSONType.OBJECT_TYPE;
    } else if (nextClean == '[') {
      type = JSONType.ARRAY_TYPE;
    } else {
      type = JSONType.SIMPLE_TYPE;
    }
    return type;
  }

  /**
   * Checks if an object is complex. Object is considered
   * a complex object in the following conditions:
   * <ul>
   * <li>Object is an <code>Enum</code></li>
   * <li>Object is an instance of {@link org.json.JSONObject}</li>
   * <li>Object is an instance of {@link org.json.JSONArray}</li>
   * <li>Object is an instance of {@link java.util.Map}</li>
   * <li>Object is an instance of {@link java.util.Collection}</li>
   * <li>Object is an array</li>
   * </ul>
   * <p>
   *
   * @param value The object used for test.
   *
   * @return <code>true</code> if complex object, <code>false</code> otherwise.
   */
  public static boolean isComplexValue(final Object value){
    // value must not be null: a null fails every instanceof test and then reaches getClass().
    return value instanceof Enum ||
        value instanceof JSONObject ||
        value instanceof JSONArray ||
        value instanceof Map ||
        value instanceof Collection ||
        value.getClass().isArray();
  }
  
  /**
   * Get the String representation of the parameter, surrounded by double quotes.
   * 
   * @param value The initial value.
   * @return A double-quoted value.
   */
  public static String getQuotedString(int value){
    return '"' + String.valueOf(value) + '"';
  }
  
  /**
   * Get the String representation of the parameter, surrounded by double quotes.
   * 
   * @param value The initial value.
   * @return A double-quoted value.
   */
  public static String getQuotedString(String value){
    // No escaping is done, and a null becomes "null" in quotes. Callers escape the text first when
    // it is placed in an attribute.
    return '"' + String.valueOf(value) + '"';
  }
  
  /**
   * Append the XPath location info.
   * 
   * @param locationDataField The location data field
   * @param value The value.
   * @param sb The string builder where to append
   */
  private static void appendXPathLocationPrefixed(String locationDataField, int value, StringBuilder sb) {
    sb
    .append(' ')
    .append(XPATH_LOCATION_PREFIX).append(':').append(locationDataField).append('=')
    .append(JSONUtil.getQuotedString(value));
  }
  
  /**
   * Generate the location info of the provided JSON location.
   * 
   * @param jsonLocation The JSONLocation
   * 
   * @return The location info.
   */
  public static String generateLocationInfo(JSONLocation jsonLocation) {
    // Each field carries a leading space, ready to follow an element name, e.g. '
    // oxyXPathLoc:startLine="3" oxyXPathLoc:startCol="5" ...'. A null location gives an empty
    // string.
    String locInfo = "";
    if (jsonLocation != null) {
      final StringBuilder sb = new StringBuilder();
      appendXPathLocationPrefixed(LOCATION_START_LINE, jsonLocation.getLine(), sb);
      appendXPathLocationPrefixed(LOCATION_START_COL, jsonLocation.getColumn(), sb);
      appendXPathLocationPrefixed(LOCATION_END_LINE, jsonLocation.getEndLine(), sb);
      appendXPathLocationPrefixed(LOCATION_END_COL, jsonLocation.getEndColumn(), sb);
      locInfo = sb.toString();
    }
    return locInfo;
  }
  
  /**
   * Get the string representation of value type.
   * 
   * @param value The value.
   * @return The string representation of value type. If not available <code>null</code> is returned.
   */
  private static String getValueTypeAsString(Object value) {
    // Strings, objects and arrays map to null, so no type attribute is written for them;
    // JSONObject.NULL is matched by identity.
    String oxyType = null;
    if (value instanceof Boolean) {
      oxyType = "Boolean";
    } else if (value instanceof Number) {
      oxyType = "Number";
    } else if (value == JSONObject.NULL) {
      oxyType = "Null";
    }
    return oxyType;
  }
  
  /**
   * Get the string representation of value as an attribute value.
   * 
   * <p>If the provided boolean argument is <code>false</code> the empty string
   * is returned.</p>
   * 
   * For example, for the <code>value == true</code> and <code>addAttrs == true</code> the resulting string is 
   * <code> oxy_Type="Boolean"</code>. For the same value but <code>addAttrs == false</code> the resulting string 
   * is the empty one <code>""</code>.
   * 
   * @param value The value.
   * @param addAttrs A boolean indicating if the type should be returned.    
   * 
   * @return The string representation.
   */
  public static String getValueTypeAsAttribute(Object value, boolean addAttrs) {
    String oxyType = null;
    if (addAttrs) {
      oxyType = getValueTypeAsString(value);
    }
    return oxyType == null ? "" : " " + OXY_TYPE + "=" + JSONUtil.getQuotedString(oxyType);
  }
  
  /**
   * Appends '#' and index if already the provided key is already contained by 
   * the <code>context</code> object. If the last added key is the same as the 
   * <code>toAdd</code> argument then it is not necessary to append an index.
   * 
   * <p>For example, for a provided <code>toAdd</code> like <code>test</code>, if the resulting string is
   * already added as a key in the provided context, the resulted key will be <code>test#listIndex</code> where 
   * <code>listIndex</code> is the next available index available inside the provided context. For example, 
   * if the keys <code>test#1</code>, <code>test#3</code> and <code>another#1</code> are already contained 
   * inside the provided context and the last added key is <code>another#1</code> then the <code>test#2</code>
   * is returned as the next index available.
   * </p>   
   * 
   * @param toAdd The existing key.
   * @param context The provided context where the key will be added.
   *  
   * @return The unique key.
   */
  public static String appendIndexIfNecessary(String toAdd, JSONObject context) {
    if (context.has(toAdd)) {
      String previousKey[] = new String[1];
      // Relies on keys() iterating in insertion order so the last key seen is the last one added.
      // It is never null here because the context holds toAdd.
      context.keys().forEachRemaining(t -> previousKey[0] = t);
      // A repeat of the last added key keeps the same name, so consecutive duplicates share one
      // entry.
      if (!previousKey[0].equals(toAdd)) {
        toAdd += "#";
        if (context.has(toAdd + 1)) {
          // The loop always ends: key#1 exists and the keys are finite, so some key#n is followed
          // by a missing key#(n+1).
          int index = 1;
          while (true) {
            if (context.has(toAdd + index) && !context.has(toAdd + (index + 1))) {
              // Reuse key#n when it was the last added, otherwise open key#(n+1). With test,
              // test#1 and test#2 present and last key test#2, test#2 is returned; if the last key
              // is another#1, test#3.
              toAdd += (previousKey[0].equals(toAdd + index)) ? index : index + 1;
              break;
            }
            index++;
          }
        }
        else {
          // First non-consecutive duplicate: test becomes test#1.
          toAdd += 1;
        }
      }
    }
    return toAdd;
  }
  
  /**
   * Escapes an input key that does not conform with the Name production.
   * 
   * <p>
   * The input key is escaped according to the following rules:
   * <ul>
   * <li>an empty key is replaced with {@link #EMPTY_KEY}</li>
   * <li>any character c in the key that is not allowed in the Name production, as well as ':',
   * is replaced with the key "_Xh_" where h is the hexadecimal expression of character c</li>
   * <li>if the initial key starts with a character that is allowed in a Name production but is
   * not allowed as a first character (e.g. .) then a '_' is added in front of the key</li>
   * </ul>
   * </p> 
   * 
   * 
   * @param key the input key
   * @return the escaped version of the input key that is according to the Name production
   */
  public static String escapeIllegalXMLChars(String key) {
    final int len = key.length();
    final StringBuilder sb = new StringBuilder(len);
    if (len == 0) {
      sb.append(EMPTY_KEY);
    }
    else {
      for (int i = 0; i < len; i++) {
        final char ch = key.charAt(i);
        // ':' is escaped at any position although it is a legal name character, so no namespace
        // prefix can appear in the result.
        if (ch == ':') {
          appendEscapedChar(ch, sb);
        }
        else if (i == 0) {
          if (XMLChar.isNameStart(ch)) {
            sb.append(ch);
          }
          else if (XMLChar.isName(ch)) {
            // Legal inside a name but not first, so a '_' is prepended, e.g. "1a" becomes "_1a";
            // unescapeXMLTagName strips it again.
            sb.append(SUFFIX_FOR_ESCAPE_CHAR).append(ch);
          }
          else {
            appendEscapedChar(ch, sb);
          }
        }
        else if (XMLChar.isName(ch)) {
          sb.append(ch);
        }
        else {
          appendEscapedChar(ch, sb);
        }
      }
    }
    return sb.toString();
  }

  /**
   * Appends the escaped hexadecimal value of the supplied char to the supplied string builder.
   * 
   * <p>For example, the char 'A' will be written to the string builder
   * as _X41_.</p>
   * 
   * 
   * @param ch the char to be escaped
   * @param sb the string builder 
   */
  private static void appendEscapedChar(char ch, StringBuilder sb) {
    // Integer.toHexString gives lowercase digits without padding: ' ' becomes _X20_ and ':'
    // becomes _X3a_.
    sb.append(PREFIX_FOR_ESCAPE)
    .append(Integer.toHexString(ch))
    .append(SUFFIX_FOR_ESCAPE_CHAR);
  }
  
  /**
   * Un-escapes any character from the supplied element name that is escaped,
   * using the rules as defined in the
   * {@link #escapeIllegalXMLChars(String)} method.
   * 
   * @param tagName The tag name (i.e. NCName e.g. _X41_)
   * @return The escaped version of the tagName (e.g. A)
   * 
   * @see #escapeIllegalXMLChars(String)
   * 
   */
  public static String unescapeXMLTagName(String tagName) {
    // Reverses the empty-key replacement; a tag that is literally EMPTY_KEY also comes back as the
    // empty string.
    if (tagName.isEmpty() || tagName.equals(EMPTY_KEY)) {
      tagName = "";
    }
    else {
      // first check if the tagname starts with '_' and if yes
      // strip it if it is not allowed to start a key with '_'
      if (tagName.length() > 1
          && tagName.charAt(0) == SUFFIX_FOR_ESCAPE_CHAR) {
        // Strips the '_' added before a non-start name character, e.g. _1a back to 1a. An 'X' in
        // second place is kept, as it may open an _Xh_ sequence.
        char ch = tagName.charAt(1);
        if (ch != 'X'
            && !XMLChar.isNameStart(ch)) {
          tagName = tagName.substring(1);
        }
      }
      // The matcher walks the unmodified name while tagName is rewritten; each replaceFirst hits
      // the earliest remaining copy of the found sequence.
      Matcher matcher = UNESCAPE_PATTERN.matcher(tagName);
      while (matcher.find()) {
        String currentGroup = matcher.group(0);
        String hexaString = currentGroup.substring(PREFIX_FOR_ESCAPE.length(), currentGroup.length() - 1);
        try {
          // The cast keeps only the low 16 bits, so values above FFFF do not come back as written.
          char hexaChar = (char) NumberParserUtil.parseInt(hexaString, 16);
          // The group holds only _X, hex digits and '_', so it works as a literal regex. The
          // backslash makes the decoded character literal in the replacement, so '$' or a
          // backslash decode correctly.
          tagName = tagName.replaceFirst(currentGroup, "\\" + hexaChar);
        }
        catch (ro.sync.basic.util.NumberFormatException e) {
          // Not a valid hexadecimal value, leave the sequence as it is
        }
      }
    }
    return tagName;
  }
}
