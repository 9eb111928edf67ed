/*
 * Keeps a string-to-string map of properties that is stored as XML inside a single property of
 * another holder, and exposes each entry as a TestProperty. The constructor parses that backing
 * value once, and after that the in-memory map is the source of truth. Every mutating call updates
 * the map, fires the matching listener event where one applies, then writes the whole map back as
 * XML. InternalTestProperty objects store only a name and read or write through the outer map, so
 * they always see current values. toProperties copies the map into a java.util.Properties.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.AbstractTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

class ExtraPropertiesHolder extends AbstractTestPropertyHolder implements MutableTestPropertyHolder {
  /**
   * In-memory entries. The backing property is only ever rewritten from this map, never reread
   * after construction.
   */
  private StringToStringMap properties;
  private ModelItem modelItem;
  private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
  private final String propertyName;
  /**
   * Caches the TestProperty objects handed out by getProperty, so repeated lookups for one name
   * return the same instance. removeProperty and renameProperty keep it in step with the map.
   */
  private Map<String, TestProperty> propertyMap;

  ExtraPropertiesHolder(ModelItem modelItem, XmlBeansPropertiesTestPropertyHolder propertyHolder, String propertyName) {
    this.propertyMap = new HashMap();
    this.modelItem = modelItem;
    this.propertyHolder = propertyHolder;
    this.propertyName = propertyName;
    String propertyValue = propertyHolder.getPropertyValue(propertyName);
    // A null or empty backing value yields an empty map instead of being parsed as XML.
    this.properties = StringUtils.hasContent(propertyValue) ? StringToStringMap.fromXml(propertyValue) : new StringToStringMap();
  }

  public String[] getPropertyNames() {
    Set set = this.properties.keySet();
    // Name order follows the key set's iteration order, and getPropertyAt indexes into this same
    // array.
    return (String[])set.toArray(new String[set.size()]);
  }

  public void setPropertyValue(String name, String value) {
    this.properties.put(name, value);
    this.saveToConfig();
  }

  public String getPropertyValue(String name) {
    return this.properties.get(name);
  }

  public TestProperty getProperty(String name) {
    // Unknown names give null. Known names get a wrapper that is created on first request and
    // cached.
    return this.properties.keySet().contains(name) ? this.propertyMap.computeIfAbsent(name, (key) -> {
      return new InternalTestProperty(key);
    }) : null;
  }

  /**
   * Builds fresh wrapper objects keyed by name; it does not use the propertyMap cache.
   */
  public Map<String, TestProperty> getProperties() {
    Map<String, TestProperty> map = new HashMap();
    String[] propertyNames = this.getPropertyNames();
    int length = propertyNames.length;

    for(int i = 0; i < length; ++i) {
      String s = propertyNames[i];
      map.put(s, new InternalTestProperty(s));
    }

    return map;
  }

  public boolean hasProperty(String name) {
    return this.properties.keySet().contains(name);
  }

  public ModelItem getModelItem() {
    return this.modelItem;
  }

  public int getPropertyCount() {
    return this.properties.size();
  }

  public List<TestProperty> getPropertyList() {
    return (List)this.properties.keySet().stream().map((key) -> {
      return new InternalTestProperty(key);
    }).collect(Collectors.toList());
  }

  /**
   * The index refers to getPropertyNames order. An index outside 0 to count minus one throws
   * ArrayIndexOutOfBoundsException.
   */
  public TestProperty getPropertyAt(int index) {
    return new InternalTestProperty(this.getPropertyNames()[index]);
  }

  public String getPropertiesLabel() {
    return "Additional JNDI Properties";
  }

  private void saveToConfig() {
    // Serialises the entire map on every change, so the backing property matches the map after
    // each mutation.
    this.propertyHolder.setPropertyValue(this.propertyName, this.properties.toXml());
  }

  public TestProperty addProperty(String name) {
    // A new entry starts with an empty string. If the name already exists, its value is reset to
    // empty.
    this.properties.put(name, "");
    this.firePropertyAdded(name);
    this.saveToConfig();
    return new InternalTestProperty(name);
  }

  public TestProperty removeProperty(String name) {
    this.properties.remove(name);
    this.propertyMap.remove(name);
    this.firePropertyRemoved(name);
    this.saveToConfig();
    return null;
  }

  /**
   * The value moves to newName, replacing any entry already there. If oldName is absent, the value
   * carried over is null. A fresh wrapper replaces the cached one, so wrappers obtained earlier
   * under oldName no longer resolve a value.
   */
  public boolean renameProperty(String oldName, String newName) {
    String oldValue = this.properties.get(oldName);
    this.properties.remove(oldName);
    this.properties.put(newName, oldValue);
    this.propertyMap.remove(oldName);
    this.propertyMap.put(newName, new InternalTestProperty(newName));
    this.firePropertyRenamed(oldName, newName);
    this.saveToConfig();
    return true;
  }

  public void moveProperty(String name, int index) {
  }

  Properties toProperties() {
    Properties properties = new Properties();
    // Copies the entries into a new Properties object, so later edits to either side do not affect
    // the other.
    properties.putAll(this.properties);
    return properties;
  }

  /**
   * A name-only view. getValue reads the current map entry, and setValue goes through
   * setPropertyValue, so each write is also saved to the backing property.
   */
  private class InternalTestProperty implements TestProperty {
    private final String name;

    InternalTestProperty(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }

    public String getDescription() {
      return null;
    }

    public String getValue() {
      return ExtraPropertiesHolder.this.properties.get(this.name);
    }

    public String getDefaultValue() {
      return null;
    }

    public void setValue(String value) {
      ExtraPropertiesHolder.this.setPropertyValue(this.name, value);
    }

    public boolean isReadOnly() {
      return false;
    }

    public QName getType() {
      return null;
    }

    public ModelItem getModelItem() {
      return ExtraPropertiesHolder.this.modelItem;
    }

    public boolean isRequestPart() {
      return false;
    }

    public SchemaType getSchemaType() {
      return null;
    }
  }
}
