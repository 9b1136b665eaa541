import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.json.XML;
import org.json.XMLParserConfiguration;
import org.json.oxygen.JSONConversionOptions;
import org.json.oxygen.JSONUtil;

/**
 * Prints a JSON file as XML, with type and location attributes and JSON Schema properties.
 */
public class JsonToXml {

  /**
   * Runs the example.
   *
   * @param args The JSON file.
   * @throws Exception When the file can't be read or is not JSON.
   */
  public static void main(String[] args) throws Exception {
    // The location attributes use this prefix, so the root element declares its namespace; XML
    // writes these attributes on the first start tag only.
    try (Reader reader = new FileReader(args[0], StandardCharsets.UTF_8)) {
      String rootAttributes = " xmlns:" + JSONUtil.XPATH_LOCATION_PREFIX + "="
          + JSONUtil.getQuotedString(JSONUtil.XPATH_LOCATION_NAMESPACE);
      // The second true turns on location attributes; the last writes JSON Schema properties as
      // their own elements.
      JSONConversionOptions options = new JSONConversionOptions(null, true, rootAttributes, true);
      System.out.println(XML.toString(JSONUtil.createJsonInstance(reader), "JSON",
          XMLParserConfiguration.ORIGINAL, options));
    }
  }
}
