/*
 * Keeps the project's XML templates in three structures: an ordered list of XmlTemplate wrappers,
 * a lookup map keyed by upper-cased name, and the XmlBeans XmlTemplatesConfig into which
 * addProperty(String), moveProperty and removeProperty write. Add, move, remove and rename update
 * these together and notify the registered TestPropertyListeners. The holder registers itself as a
 * listener, so its propertyRenamed rekeys the lookup map and renames the config entry once
 * renameProperty fires. Lookups ignore case, but scans of the config compare names exactly. The
 * class also serves as a Map view of the templates, where put copies only the value and keys come
 * back in their stored case.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a list of templates from the config file.
 */
public class XmlTemplateHolder implements MutableTestPropertyHolder, Map<String, TestProperty>, TestPropertyListener {

	private XmlTemplatesConfig config;
	private List<XmlTemplate> templates = new ArrayList<XmlTemplate>();
	private Map<String, XmlTemplate> templatesByName = new HashMap<String, XmlTemplate>();
	private Set<TestPropertyListener> listeners = new HashSet<TestPropertyListener>();
	private ModelItem modelItem;
	private String propertiesLabel = "Xml Templates";
	private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	
	public XmlTemplateHolder(ModelItem owner, XmlTemplatesConfig config )
	{
		this.modelItem = owner;
		this.config = config;
		populate();
		// Self-registration is what makes renameProperty rekey templatesByName through
		// propertyRenamed; without it a renamed template stays findable only under its old name.
		addTestPropertyListener( this );
	}
	
	

	/**
	 * Adds the templates known for the project
	 */
	public void populate()
	{
		// Wrappers are built over the configs the report manager lists for the model item; they
		// are not appended to this holder's own config.
		List<XmlTemplatesTypeConfig> list = reportManager.getTemplateListForProject( modelItem );
		for (XmlTemplatesTypeConfig config : list)
		{
			addProperty( config, false); //add without firing property-added events
		}
	}

	/**CTor for classes that do none of the usual constructor things like getting config.
	 * 
	 */
	public XmlTemplateHolder() {
	}

	/**
	 * Add a XmlTemplate
	 * @param config
	 */
	protected XmlTemplate addProperty(XmlTemplatesTypeConfig config, boolean fireEvent)
	{
		XmlTemplate t = new XmlTemplate(config);
		templates.add(t);
		// Keys are upper-cased, so a second template whose name differs only in case replaces the
		// map entry while the list keeps both.
		templatesByName.put( t.getName().toUpperCase(), t );
		
		if(fireEvent)
		{
			firePropertyAdded( t.getName() );
		}
		return t;
	}

	/**
	 * Fires a propertyAdded event to all current listeners
	 * 
	 * @param name the name of the added property
	 */

	private void firePropertyAdded( String name )
	{
		// Notifying over an array snapshot lets a listener add or remove listeners during the
		// callback without a ConcurrentModificationException; the other fire methods below do the
		// same.
		for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[listeners.size()] ) )
		{
			listener.propertyAdded( name );
		}
	}

	/**
	 * Fires a propertyRemoved event to all current listeners
	 * 
	 * @param name the name of the removed property
	 */

	private void firePropertyRemoved( String name )
	{
		for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[listeners.size()] ) )
		{
			listener.propertyRemoved( name );
		}
	}
	
	/**
	 * Fires a propertyMoved event to all current listeners
	 * 
	 * @param name name of moved property
	 * @param oldIndex old index of property
	 * @param newIndex new index of property
	 */
	
	private void firePropertyMoved( String name, int oldIndex, int newIndex )
	{
		for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[listeners.size()] ) )
		{
			listener.propertyMoved( name, oldIndex, newIndex );
		}
	}
	
	/**
	 * Fires a propertyRenamed event to all current listeners
	 * 
	 * @param oldName the old name of the renamed property
	 * @param newName the name of the renamed property
	 */
	
	private void firePropertyRenamed( String oldName, String newName )
	{
		for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[listeners.size()] ) )
		{
			listener.propertyRenamed( oldName, newName );
		}
	}
	
	public TestProperty addProperty(String propertyName) {
	
		// No duplicate check is made: the name gets a new config element and wrapper even when it
		// already exists in some case.
		XmlTemplatesTypeConfig tc = config.addNewTemplates();
		tc.addNewProperty();
		tc.getProperty().setName(propertyName);
		return addProperty( tc, true);
	}
	

	/**
	 * Example: templates [A,B,C], move A to 5 gives oldIndex 0; since 5 >= 3, A is appended to
	 * give [B,C,A] and its config entry is appended too, and the event reports A moved from 0 to 2
	 * after the clamp below.
	 */
	public void moveProperty(String propertyName, int newIndex) {
		// propertyName must name an existing template, because t is used without a null check and
		// indexOf would return -1.
		XmlTemplate t = getProperty(propertyName);
		int oldIndex = templates.indexOf( t );
		if(oldIndex == newIndex)
		{
			return;
		}
		
		// The clamp comes after the equality check, so moving the first template to -1 still
		// rebuilds its config entry and fires a move from 0 to 0.
		newIndex = Math.max( 0, newIndex);
		
		String value = t.getValue();
		// The config entry is rebuilt rather than moved: the old element is removed and the new
		// one gets only the name and the value saved above.
		config.removeTemplates( oldIndex );
		XmlTemplatesTypeConfig tc = null;
		
		if(newIndex >= templates.size())
		{
			templates.add( templates.remove( oldIndex ));
			tc = config.addNewTemplates();
		}
		else
		{
			templates.add( newIndex, templates.remove( oldIndex ));
			tc = config.insertNewTemplates( newIndex );						
		}
		
		tc.addNewProperty();
		tc.getProperty().setName(  propertyName );
		tc.getProperty().setValue( value );
		
		// Rebinds wrapper i to config element i, so the moved wrapper no longer refers to the
		// element that was just removed.
		resetPropertiesConfig( config );
		
		// bounds checking
		if( newIndex >= templates.size() )
			newIndex = templates.size() - 1;
		
		firePropertyMoved( propertyName, oldIndex, newIndex);
		
	}

	/**
	 * The lookup ignores case, but removeTemplateConfig then matches the template's stored name
	 * exactly. Listeners are told of the removal before the config element is dropped.
	 */
	public TestProperty removeProperty(String name) {
		TestProperty testProperty = getProperty( name );
		
		if(testProperty != null)
		{
			int ix = templates.indexOf( testProperty);
			templatesByName.remove( name.toUpperCase() );
			templates.remove( ix);
			firePropertyRemoved( name );
			removeTemplateConfig( testProperty );
			
			return testProperty;
		}
		
		return null;
	}

	
	/**
	 * Removes the template's config model item from the config
	 * 
	 * @param testProperty
	 */

	private void removeTemplateConfig( TestProperty testProperty )
	{
		// Only the first config element whose property name equals the template's name exactly is
		// removed.
		for( int i = 0; i < config.getTemplatesList().size(); i++ )
		{
			if( testProperty.getName().equals( config.getTemplatesList().get( i ).getProperty().getName() ) )
			{
				config.removeTemplates( i );
				break;
			}
		}
	}
	
	public boolean renameProperty(String oldName, String newName) {
		
		// This check ignores case, so renaming "abc" to "ABC" returns false because the lookup
		// finds the template itself.
		if(getProperty(newName) != null)
		{
			//name already taken
			return false;
		}
		XmlTemplate t = getProperty( oldName );
		if(t == null)
		{
			return false;
		}
		// Setting the name updates the wrapper's config element. The event that follows reaches
		// this holder's propertyRenamed, which rekeys the lookup map.
		t.setName ( newName );		
		firePropertyRenamed( oldName, newName );
		return true;
		
	}

	public void addTestPropertyListener(TestPropertyListener listener) {
		listeners.add(listener);
	}

	public ModelItem getModelItem() {
		return this.modelItem;
	}

	/**  This maps out xmlTemplate to a TestProperty.
	 * 
	 */
	public Map<String, TestProperty> getProperties() {
		// A new map keyed by each template's stored name in its original case; changing it does
		// not change the holder.
		Map<String, TestProperty> result = new HashMap<String, TestProperty>();
		
		for (XmlTemplate t : templatesByName.values())
		{
			result.put( t.getName(), t );
		}
		return result;
	}

	public String getPropertiesLabel() {
		return propertiesLabel;
	}

	/**
	 * Case-insensitive lookup; a null name throws NullPointerException from toUpperCase.
	 */
	public XmlTemplate getProperty(String name) {
		return templatesByName.get(name.toUpperCase());
	}

	/**
	 * Return a template by index
	 */
	public TestProperty getPropertyAt(int index) {
		// Indexes follow list order and throw IndexOutOfBoundsException outside 0 to size-1.
		return templates.get( index );
	}

	public int getIndex(XmlTemplateInterface t)
	{
		return templates.indexOf(t);
	}
	public int getPropertyCount() {
		return templates.size();
	}

	/**
	 * Names come out in list order and in their stored case.
	 */
	public String[] getPropertyNames() {
		String result[] = new String[templates.size()];
		for (int i = 0; i < templates.size(); i++)
		{
			result[i] = templates.get( i ).getName();
		}
		return result;
	}

	public String getPropertyValue(String name) {
		TestProperty t = getProperty( name );
		if(t == null)
		{
			return null;
		}
		return t.getValue();
	}

	public boolean hasProperty(String name) {
		return templatesByName.containsKey( name.toUpperCase() );
	}

	public void removeTestPropertyListener(TestPropertyListener listener) {
		listeners.remove( listener );
		
	}

	/**
	 * A missing name is created through addProperty(String), so listeners get propertyAdded before
	 * the value is set.
	 */
	public void setPropertyValue(String propertyName, String value) {
		XmlTemplate t = getProperty( propertyName );
		if(t != null)
		{
			t.setValue( value );
		}
		else
		{
			t = (XmlTemplate) addProperty( propertyName );
			t.setValue( value);
		}
		
	}

	/**
	 * Removes from the front through removeProperty, so each template fires propertyRemoved and
	 * loses its config entry; the loop ends when the lookup map is empty.
	 */
	public void clear() {
		while(size() > 0)
		{
			removeProperty(getPropertyAt( 0 ).getName() );
		}		
	}

	public boolean containsKey(Object key) {
		return hasProperty( (String)key);
	}

	public boolean containsValue(Object value) {
		// Compares against the template objects, not their value strings, so a plain string never
		// matches.
		return templatesByName.containsValue(value);
	}

	/**
	 * A snapshot set; its entries refuse setValue, and because HashMapEntry does not override
	 * equals, the set holds entries by identity.
	 */
	public Set<Map.Entry<String, TestProperty>> entrySet() {
		
		Set<Map.Entry<String, TestProperty>> set = new HashSet<Map.Entry<String, TestProperty>>();
		
		for (XmlTemplate t : templatesByName.values())
		{
			set.add(new HashMapEntry<String, TestProperty>( t.getName(), t) );
		}
		return set;
	}

	private static class HashMapEntry<K,V> implements Map.Entry<K,V> {

		private K key;
		private V value;

		//Ctor
		public HashMapEntry(K key, V value)
		{
			this.key = key;
			this.value = value;
		}

		public K getKey()
		{	return key;	}

		public V getValue()
		{	return value;	}
		
		public V setValue(V newValue)
		{	throw new UnsupportedOperationException();	}
	}
	
	public TestProperty get(Object key) {
		
		return getProperty((String) key);
	}

	public boolean isEmpty() {
		return templatesByName.isEmpty();
	}

	public Set<String> keySet() {
		// A snapshot built from the list's names in stored case; changing it does not affect the
		// holder.
		return new HashSet<String>(Arrays.asList( getPropertyNames()));
	}

	public TestProperty put(String key, TestProperty value) {
	
		// Reuses the template when key is already present, else creates a new one. Only the value of the
		// given property is copied.
		TestProperty property = hasProperty( key ) ? getProperty( key ) : addProperty( key );
		property.setValue( value.getValue() );
		return property;
		
	}

	/**
	 * Each property's own name is used as the key and the keys of the given map are ignored.
	 */
	public void putAll(Map<? extends String, ? extends TestProperty> t) {
	
		for (TestProperty property : t.values())
		{
			put( property.getName(), property );
		}
		
	}

	public TestProperty remove(Object key) {
		return removeProperty((String) key);		
	}

	/**
	 * Counts lookup-map entries, so two templates whose names differ only in case count once.
	 */
	public int size() {
		return templatesByName.size();
	}

	public Collection<TestProperty> values() {
		ArrayList<TestProperty> al = new ArrayList<TestProperty>();
		al.addAll( templatesByName.values() );
		return al;
	}

	/**Update the config
	 * 
	 */
	public void resetPropertiesConfig( XmlTemplatesConfig config )
	{
		// Binds list position i to config element i for every element in the config; a config with
		// more elements than the list throws IndexOutOfBoundsException, and list entries past the
		// config's size keep their old element.
		this.config = config;
		for (int i = 0; i < config.sizeOfTemplatesArray(); i++)
		{
			templates.get( i).setConfig( config.getTemplatesArray( i ));
		}
	}
	
	/**
	 * Only renames need handling here; the holder itself causes the other events it receives.
	 */
	public void propertyAdded(String name)
	{}
	public void propertyRemoved(String name)
	{}
	public void propertyMoved(String name, int oldIndex, int newIndex)
	{}
	public void propertyValueChanged(String name, String oldValue, String newValue)
	{}
	/**
	 * This runs after the wrapper's setName, so getProperty(oldName) still finds the wrapper
	 * through the not-yet-rekeyed map, and the loop renames any config element still named oldName
	 * exactly.
	 */
	public void propertyRenamed(String oldName, String newName)
	{
		XmlTemplate t = getProperty( oldName );
		templatesByName.remove( oldName.toUpperCase());
		templatesByName.put( newName.toUpperCase(), t );
		
		for (XmlTemplatesTypeConfig txc : config.getTemplatesList())
		{
			if(txc.getProperty().getName().equals( oldName ) )
			{
				txc.getProperty().setName(newName);
			}
		}
	}



	/* (non-Javadoc)
	 * @see com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder#getPropertyList()
	 */
	public List<TestProperty> getPropertyList() {
		// A new list in list order, unlike values and getProperties, which follow the hash map's
		// order.
		List<TestProperty> list = new ArrayList<TestProperty>();
		
		for( XmlTemplate t : templates)
			list.add( t );
		return list;
	}
}
