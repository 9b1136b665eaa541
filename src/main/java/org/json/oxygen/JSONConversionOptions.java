package org.json.oxygen;

import org.json.JSONLocation;

/**
 * Contains various options for the produced content after JSON - XML serialization, like the JSON type of an element 
 * and additional location info.
 * 
 */
public class JSONConversionOptions {

  /**
   * Determine if the properties should be taken from a JSON schema.
   */
  private boolean isJsonSchema;
  
  /**
   * The location in the processed JSON source file of the current value.
   */
  private JSONLocation jsonLocation;
  
  /**
   * Determine if the location info should be added.
   */
  private boolean addLocation;
  
  /**
   * The root attributes that will added to the JSON root or array.
   */
  private String rootAttributes;
  
  /**
   * Used to avoid inserting the attributes multiple times.
   */
  private boolean shouldAddRootAttributes = true;

  /**
   * Constructor.
   * 
   * @param jsonLocation Current JSON location.
   * @param addLocation Add location.
   * @param rootAttributes The root attributes.
   * @param isJsonSchema <code>true</code> if JSON Schema.
   */
  public JSONConversionOptions(JSONLocation jsonLocation, boolean addLocation, String rootAttributes, boolean isJsonSchema) {
    // shouldAddRootAttributes is not a parameter, so every new instance starts with it true and
    // adds root attributes until a caller clears it.
    this.isJsonSchema = isJsonSchema;
    this.jsonLocation = jsonLocation;
    this.addLocation = addLocation;
    this.rootAttributes = rootAttributes;
  }
  
  /**
   * Check if is JSON schema.
   * 
   * @return <code>true</code> if JSON schema
   */
  public boolean isJsonSchema() {
    return isJsonSchema;
  }

  /**
   * If should consider JSON Schema.
   * 
   * @param isJsonSchema <code>true</code> if JSON Schema.
   */
  public void setJsonSchema(boolean isJsonSchema) {
    this.isJsonSchema = isJsonSchema;
  }

  /**
   * Gets the JSON location.
   * 
   * @return The JSON location.
   */
  public JSONLocation getJsonLocation() {
    // May be null; JSONUtil.generateLocationInfo turns a null location into an empty string rather
    // than failing.
    return jsonLocation;
  }

  /**
   * Sets the JSON location.
   * 
   * @param jsonLocation The JSON location
   */
  public void setJsonLocation(JSONLocation jsonLocation) {
    // One instance is passed down through nested conversions, and appendJsonSchemaProperties
    // overwrites this before each child, so it holds only the latest location.
    this.jsonLocation = jsonLocation;
  }

  /**
   * Check if should add location.
   * 
   * @return <code>true</code> if should add location.
   */
  public boolean isAddLocation() {
    return addLocation;
  }

  /**
   * If should add location.
   * 
   * @param addLocation <code>true</code>if should add location.
   */
  public void setAddLocation(boolean addLocation) {
    this.addLocation = addLocation;
  }

  /**
   * Get root attributes.
   * 
   * @return The root attributes.
   */
  public String getRootAttributes() {
    return rootAttributes;
  }

  /**
   * Set root attributes.
   * 
   * @param rootAttributes The root attributes.
   */
  public void setRootAttributes(String rootAttributes) {
    this.rootAttributes = rootAttributes;
  }

  /**
   * Check if should add root attributes.
   * 
   * @return <code>true</code> if should add root attributes.
   */
  public boolean isShouldAddRootAttributes() {
    return shouldAddRootAttributes;
  }

  /**
   * If should add root attributes.
   * 
   * @param shouldAddRootAttributes <code>true</code> if should add root attributes.
   */
  public void setShouldAddRootAttributes(boolean shouldAddRootAttributes) {
    // Nothing in this class sets the flag back to true; once false, root attributes stay off for
    // the rest of this instance's use.
    this.shouldAddRootAttributes = shouldAddRootAttributes;
  }
}
