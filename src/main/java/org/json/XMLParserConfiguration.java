package org.json;

/**
 * The configuration of the JSON - XML conversion.
 */
public class XMLParserConfiguration {

  /**
   * The original configuration, the only one.
   */
  public static final XMLParserConfiguration ORIGINAL = new XMLParserConfiguration();
}
