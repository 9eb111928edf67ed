/*
 * Presents one template entry of an XmlBeans XmlTemplatesTypeConfig as a renameable test property.
 * Name and value are read and written through the config's nested property element, while scope
 * and path are read and written on the config itself. The name, value and scope setters fire
 * PropertyChangeEvents carrying the old value and the value read back from the config. setPath and
 * setConfig change state without any event. setConfig rebinds the wrapper to a different element,
 * and later reads then come from that element.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlString;

/**
 * This is an inhibited TestProperty that does nothing more than substitute for templates in the template area 
 * for Jasper reports.
 */
public class XmlTemplate implements RenameableTestProperty, XmlTemplateInterface {

	private XmlTemplatesTypeConfig config;
	/**
	 * PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
	 * setting an unchanged name, value or scope notifies no one.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
	private ModelItem modelItem;

	public XmlTemplate() {
		config = XmlTemplatesTypeConfig.Factory.newInstance();
		// Creating the property element up front lets getName and getValue read from
		// config.getProperty() without it being absent.
		config.addNewProperty();
	}
	
	
	/**
	 * Configuration template
	 * 
	 * @param config
	 */
	public XmlTemplate(XmlTemplatesTypeConfig config){
		// The given config should already hold a property element; XmlBeans returns null for an
		// absent element, and getName, getValue and the setters would then throw
		// NullPointerException.
		this.config = config;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener( listener );	
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener( listener );
	}
	
	public void setName(String name) {
		String oldName = getName();
		config.getProperty().setName( name );
		// The new name is read back from the config, so listeners see the value as stored rather
		// than the argument.
		changeSupport.firePropertyChange( "name", oldName, config.getProperty().getName());		
	}

	public String getDefaultValue() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public ModelItem getModelItem() {
		return this.modelItem;
	}

	public String getName() {
		return config.getProperty().getName();
	}

	public QName getType() {
		// This is the QName of the XML Schema string type, and getSchemaType resolves it against
		// the XmlBeans built-in type system.
		return XmlString.type.getName();
	}

	public String getValue() {
		return config.getProperty().getValue();
	}

	public boolean isReadOnly() {
		return false;
	}

	public void setValue(String newValue) {
		String oldValue = getValue();
		config.getProperty().setValue( newValue);
		changeSupport.firePropertyChange( "value", oldValue, config.getProperty().getValue() );		
	}

	public ScopeTypeConfig.Enum getScope()
	{
		return config.getScope();
	}
	
	public void setScope( ScopeTypeConfig.Enum scope )
	{
		ScopeTypeConfig.Enum oldScope = getScope();
		config.setScope( scope );
		changeSupport.firePropertyChange( "scope", oldScope, config.getScope() );		
	}
	
	/**
	 * Set the config model of this property
	 * 
	 * @param config
	 */
	public void setConfig( XmlTemplatesTypeConfig config )
	{
		// The replacement comes without a property-change event. XmlTemplateHolder calls this
		// after rebuilding its config so that each wrapper points at a live element.
		this.config = config;
	}

	public boolean isRequestPart() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.eviware.soapui.reporting.engine.jasper.XmlTemplateInterface#getSchemaType()
	 */
	public SchemaType getSchemaType() {
		return XmlBeans.getBuiltinTypeSystem().findType(getType());
	}


	/* (non-Javadoc)
	 * @see com.eviware.soapui.reporting.engine.jasper.XmlTemplateInterface#setPath(java.lang.String)
	 */
	public void setPath(String path) {
		config.setPath(path);
	}


	/* (non-Javadoc)
	 * @see com.eviware.soapui.reporting.engine.jasper.XmlTemplateInterface#getPath()
	 */
	public String getPath() {
		return config.getPath();
	}


	/* (non-Javadoc)
	 * @see com.eviware.soapui.reporting.engine.jasper.XmlTemplateInterface#getConfig()
	 */
	public XmlTemplatesTypeConfig getConfig() {
		return config;
	}
}
